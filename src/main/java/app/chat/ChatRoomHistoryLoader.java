package app.chat;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chat.list.PanelLifecycle;
import app.chat2.AtInfo;
import app.chat2.ChatRoomMessageItem;
import app.chat2.UserExtInfo;
import app.core.common.ImageCallback;
import app.core.im.room.ChatRoomCallback;
import app.core.im.room.RoomInfo;
import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.IAttachmentBean;

/**
 * The chat-room side of the IM for the logged-in account: entering and leaving a room, room
 * history, forgetting a room's history on this device, and room messages. A message carries the
 * sender's UserExtInfo ("info") and its @ targets ("atInfo") in its remote extension; with send
 * it goes to the room, and the callback hears onPause when it was sent, onResume when it failed.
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
        NIMClient.getService(ChatRoomService.class).pullMessageHistory(imRoomId, time, limit).setCallback(
                new RequestCallbackWrapper<List<ChatRoomMessage>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMessage> result, Throwable exception) {
                        if (code != ResponseCode.RES_SUCCESS || result == null) {
                            callback.onFailed();
                            return;
                        }
                        List<ChatRoomMessage> page = new ArrayList<>();
                        for (ChatRoomMessage message : result) {
                            if (message.getTime() > clearedUntil) {
                                page.add(message);
                            }
                        }
                        callback.onSuccess(page);
                    }
                });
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
        if (NIMClient.getStatus() != StatusCode.LOGINED || imRoomId == null || imRoomId.isEmpty()) {
            callback.onFailed(403);
            return;
        }
        EnterChatRoomData data = new EnterChatRoomData(imRoomId);
        data.setExtension(extension == null ? new HashMap<>() : extension);
        NIMClient.getService(ChatRoomService.class).enterChatRoom(data).setCallback(
                new RequestCallbackWrapper<EnterChatRoomResultData>() {
                    @Override
                    public void onResult(int code, EnterChatRoomResultData result, Throwable exception) {
                        if (code == ResponseCode.RES_SUCCESS) {
                            callback.onSuccess(new RoomInfo(imRoomId, name));
                        } else {
                            callback.onFailed(code);
                        }
                    }
                });
    }

    /** The logged-in account leaves the room. */
    public static void exitChatRoom(String imRoomId) {
        if (imRoomId != null) {
            NIMClient.getService(ChatRoomService.class).exitChatRoom(imRoomId);
        }
    }

    // ---- messages

    public static ChatRoomMessageItem createMessage(String imRoomId, String text, boolean send, UserExtInfo info,
                                                    PanelLifecycle callback) {
        return create(ChatRoomMessageBuilder.createChatRoomTextMessage(imRoomId, text), send, null, info, callback);
    }

    public static ChatRoomMessageItem createMessage(String imRoomId, String text, boolean send, AtInfo atInfo,
                                                    UserExtInfo info, PanelLifecycle callback) {
        return create(ChatRoomMessageBuilder.createChatRoomTextMessage(imRoomId, text), send, atInfo, info, callback);
    }

    public static ChatRoomMessageItem createMessage(String imRoomId, File image, boolean send, UserExtInfo info,
                                                    PanelLifecycle callback) {
        return create(ChatRoomMessageBuilder.createChatRoomImageMessage(imRoomId, image, null), send, null, info,
                callback);
    }

    /** A custom message of a command, with desc as its text. */
    public static ChatRoomMessageItem createMessage(String imRoomId, String desc, IAttachmentBean command, boolean send,
                                                    UserExtInfo info, PanelLifecycle callback) {
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(imRoomId,
                new CommandAttachment(command, 0));
        message.setContent(desc);
        return create(message, send, null, info, callback);
    }

    private static ChatRoomMessageItem create(ChatRoomMessage message, boolean send, AtInfo atInfo, UserExtInfo info,
                                              PanelLifecycle callback) {
        Map<String, Object> extension = new HashMap<>();
        if (info != null) {
            // As on the wire: keys without a value are left out.
            HashMap<String, Object> infoMap = new HashMap<>(info.toMap());
            infoMap.values().removeIf(v -> v == null);
            extension.put("info", infoMap);
        }
        if (atInfo != null) {
            extension.put("atInfo", new HashMap<>(atInfo.toJson()));
        }
        message.setRemoteExtension(extension);
        if (send) {
            NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(
                    new RequestCallbackWrapper<Void>() {
                        @Override
                        public void onResult(int code, Void result, Throwable exception) {
                            if (callback == null) {
                                return;
                            }
                            if (code == ResponseCode.RES_SUCCESS) {
                                callback.onPause();
                            } else {
                                callback.onResume();
                            }
                        }
                    });
        }
        return new ChatRoomMessageItem(message);
    }
}
