/*
 * Wraps the NetEase IM chat room service in static calls. Entering a room checks the IM login
 * first and reports through EnterChatRoomCallback. Messages are built for a room and, when send is
 * true, also sent, with the result reported to an optional SendMessageCallback. Both message
 * builders return an OutgoingMessage around the built message, whether or not it was sent.
 */
package lib.core.im;

import java.util.HashMap;
import java.util.Map;

import app.core.main.account.AccountUtils;
import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.IAttachmentBean;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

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
        // A client that is not logged in, or a null room id, fails at once through the same
        // callback as a refused request, without calling the service.
        if (NIMClient.getStatus() != StatusCode.LOGINED || roomId == null) {
            callback.onFailure();
            return;
        }
        Map<String, Object> ext = new HashMap<>();
        if (extra != null) {
            // Caller entries go in first, so avatar and nick_name overwrite any keys of the same
            // name in extra.
            ext.putAll(extra);
        }
        ext.put("avatar", avatar);
        ext.put("nick_name", nickName);
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        data.setExtension(ext);
        NIMClient.getService(ChatRoomService.class).enterChatRoom(data).setCallback(
                new RequestCallbackWrapper<EnterChatRoomResultData>() {
                    @Override
                    public void onResult(int code, EnterChatRoomResultData result, Throwable exception) {
                        if (code == ResponseCode.RES_SUCCESS) {
                            // The account put in the enter data is read from AccountUtils when the
                            // answer arrives, not when the request was made.
                            callback.onSuccess(new ChatRoomEnterData(roomId, AccountUtils.getImAccount()));
                        } else {
                            callback.onFailure();
                        }
                    }
                });
    }

    public static void exitRoom(String roomId) {
        if (roomId != null) {
            NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
        }
    }

    public static OutgoingMessage createTextMessage(String roomId, String content, boolean send, SendMessageCallback callback) {
        return create(ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, content), send, callback);
    }

    public static OutgoingMessage createCustomMessage(String roomId, String content, IAttachmentBean attachment, boolean send,
                                                      SendMessageCallback callback) {
        // The attachment is wrapped in a CommandAttachment with 0 as its second argument. content
        // is also set as the message's text.
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId,
                new CommandAttachment(attachment, 0));
        message.setContent(content);
        return create(message, send, callback);
    }

    private static OutgoingMessage create(ChatRoomMessage message, boolean send, SendMessageCallback callback) {
        if (send) {
            // The result comes back later, after create has already returned. A null callback just
            // drops it.
            NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(
                    new RequestCallbackWrapper<Void>() {
                        @Override
                        public void onResult(int code, Void result, Throwable exception) {
                            if (callback == null) {
                                return;
                            }
                            if (code == ResponseCode.RES_SUCCESS) {
                                callback.onSuccess();
                            } else {
                                callback.onFailure();
                            }
                        }
                    });
        }
        // The message is returned right away. With send false, the caller gets a built message
        // that was never sent.
        return new OutgoingMessage(message);
    }
}
