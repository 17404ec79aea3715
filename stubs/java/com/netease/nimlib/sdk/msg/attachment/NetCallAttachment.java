// Stand-in replacing the NetEase IM SDK: call-record attachment (type 1 audio, 2 video).
package com.netease.nimlib.sdk.msg.attachment;

public class NetCallAttachment implements MsgAttachment {

    private final int type;

    public NetCallAttachment(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
