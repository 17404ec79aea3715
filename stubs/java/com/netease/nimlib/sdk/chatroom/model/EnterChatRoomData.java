// Stand-in replacing the NetEase IM SDK: what entering a chat room takes (the room and the member extension).
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

public class EnterChatRoomData {

    private final String roomId;
    private Map<String, Object> extension;

    public EnterChatRoomData(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    /** Travels with the member's messages in the room. */
    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
