// Stand-in replacing the NetEase IM SDK: a broadcast pushed by NimCloud.broadcast.
package com.netease.nimlib.sdk.msg.model;

public class BroadcastMessage {

    private final String content;

    public BroadcastMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
