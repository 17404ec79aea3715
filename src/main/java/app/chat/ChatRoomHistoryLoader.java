package app.chat;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.common.ImageCallback;
import app.core.im.room.ChatRoomCallback;
import app.core.im.room.RoomInfo;

/**
 * The chat-room side of the IM for the logged-in account: entering and leaving a room, room
 * history, and forgetting a room's history on this device.
 */
public class ChatRoomHistoryLoader {

    /** Per IM room id: messages at or before this time are forgotten on this device. */
    private static final Map<String, Long> CLEARED_UNTIL = new HashMap<>();

    /** Up to limit messages of the room sent before time, newest first. */
    public static void load(String imRoomId, long time, int limit, ImageCallback<List<ChatRoomMessage>> callback) {
        if (imRoomId == null) {
            callback.onFailed();
            return;
        }
        long clearedUntil;
        synchronized (CLEARED_UNTIL) {
            Long until = CLEARED_UNTIL.get(imRoomId);
            clearedUntil = until == null ? Long.MIN_VALUE : until;
        }
        List<ChatRoomMessage> page = new ArrayList<>();
        for (ChatRoomMessage message : NimCloud.chatRoomHistory(imRoomId, time, limit)) {
            if (message.getTime() > clearedUntil) {
                page.add(message);
            }
        }
        callback.onSuccess(page);
    }

    /** Forgets the room's history on this device (the room refused us). */
    public static void clear(String imRoomId) {
        synchronized (CLEARED_UNTIL) {
            CLEARED_UNTIL.put(imRoomId, System.currentTimeMillis());
        }
    }

    /**
     * The logged-in account enters the room as a member; extension travels with its messages
     * (nick: a display name for the room, empty for the IM profile's). Fails with 403 when no
     * account is logged in.
     */
    public static void enterChatRoom(String imRoomId, String nick, String name, Map<String, Object> extension,
                                     ChatRoomCallback callback) {
        String account = NimCloud.getLoginAccount();
        if (account == null || imRoomId == null || imRoomId.isEmpty()) {
            callback.onFailed(403);
            return;
        }
        NimCloud.enterChatRoom(imRoomId, account, extension == null ? new HashMap<>() : extension);
        callback.onSuccess(new RoomInfo(imRoomId, name));
    }

    /** The logged-in account leaves the room. */
    public static void exitChatRoom(String imRoomId) {
        String account = NimCloud.getLoginAccount();
        if (imRoomId != null && account != null) {
            NimCloud.exitChatRoom(imRoomId, account);
        }
    }
}
