// Stand-in replacing the NetEase IM SDK: chat-room events of the logged-in account.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.NimCloud.Event;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

/**
 * A class here, while in the SDK this is an interface obtained through NIMClient.getService.
 */
public class ChatRoomServiceObserver {

    private ChatRoomServiceObserver() {
    }

    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        NimCloud.observe(Event.ROOM_KICK, observer, register);
    }

    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        NimCloud.observe(Event.ROOM_RECEIVE, observer, register);
    }
}
