// Stand-in replacing the NetEase IM SDK: tells the holder that a message was revoked (NimCloud.revokeMessage).
package com.netease.nimlib.sdk.msg.model;

public class RevokeMsgNotification {

    private final IMMessage message;

    public RevokeMsgNotification(IMMessage message) {
        this.message = message;
    }

    public IMMessage getMessage() {
        return message;
    }
}
