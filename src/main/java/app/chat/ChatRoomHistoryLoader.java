package app.chat;

import android.graphics.BitmapFactory;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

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

    // ---- messages

    public static ChatRoomMessageItem createMessage(String imRoomId, String text, boolean send, UserExtInfo info,
                                                    PanelLifecycle callback) {
        return create(imRoomId, MsgTypeEnum.text, text, null, send, null, info, callback);
    }

    public static ChatRoomMessageItem createMessage(String imRoomId, String text, boolean send, AtInfo atInfo,
                                                    UserExtInfo info, PanelLifecycle callback) {
        return create(imRoomId, MsgTypeEnum.text, text, null, send, atInfo, info, callback);
    }

    public static ChatRoomMessageItem createMessage(String imRoomId, File image, boolean send, UserExtInfo info,
                                                    PanelLifecycle callback) {
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getAbsolutePath(), size);
        return create(imRoomId, MsgTypeEnum.image, null,
                new ImageAttachment(image.getAbsolutePath(), size.outWidth, size.outHeight), send, null, info, callback);
    }

    /** A custom message of a command, with desc as its text. */
    public static ChatRoomMessageItem createMessage(String imRoomId, String desc, IAttachmentBean command, boolean send,
                                                    UserExtInfo info, PanelLifecycle callback) {
        return create(imRoomId, MsgTypeEnum.custom, desc, new CommandAttachment(command, 0), send, null, info,
                callback);
    }

    private static ChatRoomMessageItem create(String imRoomId, MsgTypeEnum type, String content,
                                              MsgAttachment attachment, boolean send, AtInfo atInfo, UserExtInfo info,
                                              PanelLifecycle callback) {
        String account = NimCloud.getLoginAccount();
        ChatRoomMessage message = (ChatRoomMessage) NimCloud.createMessage(account, imRoomId, SessionTypeEnum.ChatRoom,
                type, content, attachment);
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
            boolean sent = account != null && NimCloud.send(message);
            if (callback != null) {
                if (sent) {
                    callback.onPause();
                } else {
                    callback.onResume();
                }
            }
        }
        return new ChatRoomMessageItem(message);
    }
}
