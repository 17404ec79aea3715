// Stand-in replacing the NetEase IM SDK: signalling channel kind (1 audio, 2 video, as NetCallAttachment.getType).
package com.netease.nimlib.sdk.avsignalling.constant;

public enum ChannelType {
    VIDEO(2);

    private final int value;

    ChannelType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
