// Stand-in replacing the NetEase IM SDK: chat rooms of the logged-in account, backed by NimCloud.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.HashMap;
import java.util.List;

public class ChatRoomService {

    private ChatRoomService() {
    }

    /** The logged-in account enters as a member; fails (code 1000) when no account is logged in. */
    public InvocationFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        String account = NimCloud.getLoginAccount();
        if (account == null) {
            return NimCloud.failure(1000);
        }
        NimCloud.enterChatRoom(data.getRoomId(), account,
                data.getExtension() == null ? new HashMap<>() : data.getExtension());
        return NimCloud.result(new EnterChatRoomResultData(data.getRoomId()));
    }

    public void exitChatRoom(String roomId) {
        String account = NimCloud.getLoginAccount();
        if (account != null) {
            NimCloud.exitChatRoom(roomId, account);
        }
    }

    /** Fails (code 1000) when the sender is not in the room, is muted there or has no network. */
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        return NimCloud.send(message) ? NimCloud.result(null) : NimCloud.failure(1000);
    }

    /** Up to limit room messages not after startTime, newest first. */
    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistory(String roomId, long startTime, int limit) {
        return NimCloud.result(NimCloud.chatRoomHistory(roomId, startTime, limit));
    }
}
