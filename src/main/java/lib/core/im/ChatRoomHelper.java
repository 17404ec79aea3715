package lib.core.im;

import java.util.HashMap;
import java.util.Map;

import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.IAttachmentBean;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import lib.core.im.chatroom.ChatRoomEnterData;
import lib.core.im.chatroom.EnterChatRoomCallback;
import lib.core.im.message.OutgoingMessage;
import lib.core.im.observer.SendMessageCallback;

/** The IM account's chat rooms: entering and leaving one, sending text and commands to it. */
public final class ChatRoomHelper {
    private ChatRoomHelper() {
    }

    /** Enters the room as the logged-in IM account, which carries avatar, nick_name and extra to its messages. */
    public static void enterRoom(String roomId, String avatar, String nickName, Map<String, Object> extra,
                                 EnterChatRoomCallback callback) {
        String account = NimCloud.getLoginAccount();
        if (account == null || roomId == null) {
            callback.onFailure();
            return;
        }
        Map<String, Object> ext = new HashMap<>();
        if (extra != null) {
            ext.putAll(extra);
        }
        ext.put("avatar", avatar);
        ext.put("nick_name", nickName);
        NimCloud.enterChatRoom(roomId, account, ext);
        callback.onSuccess(new ChatRoomEnterData(roomId, account));
    }

    public static void exitRoom(String roomId) {
        String account = NimCloud.getLoginAccount();
        if (account != null && roomId != null) {
            NimCloud.exitChatRoom(roomId, account);
        }
    }

    public static OutgoingMessage createTextMessage(String roomId, String content, boolean send, SendMessageCallback callback) {
        return create(roomId, MsgTypeEnum.text, content, null, send, callback);
    }

    public static OutgoingMessage createCustomMessage(String roomId, String content, IAttachmentBean attachment, boolean send,
                                                      SendMessageCallback callback) {
        return create(roomId, MsgTypeEnum.custom, content, new CommandAttachment(attachment, 0), send, callback);
    }

    private static OutgoingMessage create(String roomId, MsgTypeEnum type, String content, CommandAttachment attachment,
                                          boolean send, SendMessageCallback callback) {
        String account = NimCloud.getLoginAccount();
        IMMessage message = NimCloud.createMessage(account == null ? "" : account, roomId, SessionTypeEnum.ChatRoom,
                type, content, attachment);
        if (send) {
            boolean ok = account != null && NimCloud.send(message);
            if (callback != null) {
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        }
        return new OutgoingMessage(message);
    }
}
