/*
 * Fans the IM SDK's callbacks out to the app's listeners, which ChatRoomManager looks up per
 * session or, with no argument, as a whole. Status changes and revocations reach only
 * ChatMessageListener implementations of the message's session. Attachment progress reaches all
 * ChatMessageListeners. Updated user info goes to SessionCache, the same cache that private rows
 * later read their sender from.
 */
package cn.lannenia.im;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.List;

import app.chat.ChatRoomManager;
import app.chat.list.ChatListener;
import app.chat.list.ChatMessageListener;
import app.chat.list.ImMessageSender;
import app.chat.list.PanelLifecycle;
import app.chat2.ChatItem;
import app.chat2.ChatRoomMessage2;
import app.chat2.ChatRoomMessageItem;
import app.chat2.PrivateMessage;
import app.core.chat.cache.SessionCache;
import app.core.common.AppContext;

/**
 * ChatService's binder: turns the IM events into the app's. Each incoming message goes out as the
 * local broadcast "message_receive" (extra "message") and to the ChatListeners of its session;
 * the unread total follows as "message_count". Recent-contact events go to every listener.
 */
public class ImHandler extends Binder implements PanelLifecycle {

    public void onReceiveMessages(List<IMMessage> messages) {
        // One broadcast manager from the app context serves the whole batch.
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context());
        for (IMMessage message : messages) {
            // Each message gets its own intent, sent before its listeners are called; a batch of
            // three gives three broadcasts and three dispatches, in list order.
            Intent intent = new Intent("message_receive");
            intent.putExtra("message", message);
            broadcasts.sendBroadcast(intent);
            dispatch(message.getSessionId(), wrap(message));
        }
        // Runs once after the whole batch, even when the list is empty.
        ImMessageSender.refreshUnread();
    }

    /** Room messages go as ChatRoomMessageItem rows to the listeners of their room. */
    public void onChatRoomMessages(List<ChatRoomMessage> messages) {
        for (ChatRoomMessage message : messages) {
            // Room messages send no broadcast and do not refresh the unread count.
            dispatch(message.getSessionId(), new ChatRoomMessageItem(message));
        }
    }

    /** The row of a message: ChatRoomMessage2 in a group, otherwise PrivateMessage with the sender's info. */
    private static ChatItem wrap(IMMessage message) {
        // Only Team sessions become group rows; every other session type becomes a private row.
        if (message.getSessionType() == SessionTypeEnum.Team) {
            return new ChatRoomMessage2(message);
        }
        // The sender's info is whatever SessionCache holds for the from account at this moment.
        return new PrivateMessage(message, SessionCache.getUserInfo(message.getFromAccount()));
    }

    private static void dispatch(String sessionId, ChatItem item) {
        // A message goes only to the listeners of its own session; with none registered, the row
        // is dropped.
        for (ChatListener listener : ChatRoomManager.getListeners(sessionId)) {
            listener.onReceiveMessage(item);
        }
    }

    public void onMessageStatus(IMMessage message) {
        for (ChatListener listener : ChatRoomManager.getListeners(message.getSessionId())) {
            // Plain ChatListeners are skipped; only ChatMessageListener implementations get status
            // changes.
            if (listener instanceof ChatMessageListener) {
                ((ChatMessageListener) listener).onMessageStatusChange(message);
            }
        }
    }

    public void onAttachmentProgress(AttachmentProgress progress) {
        // Progress carries no session here, so every registered ChatMessageListener gets it.
        for (ChatListener listener : ChatRoomManager.getListeners()) {
            if (listener instanceof ChatMessageListener) {
                ((ChatMessageListener) listener).onAttachmentProgressChange(progress);
            }
        }
    }

    /**
     * Receipts are not passed on.
     */
    public void onMessageReceipts(List<MessageReceipt> receipts) {
    }

    public void onMessageRevoked(RevokeMsgNotification notification) {
        // The revoked message is taken from the notification, and its session picks the listeners.
        IMMessage message = notification.getMessage();
        for (ChatListener listener : ChatRoomManager.getListeners(message.getSessionId())) {
            if (listener instanceof ChatMessageListener) {
                ((ChatMessageListener) listener).onRevokeMessages(message);
            }
        }
    }

    public void onRecentContacts(List<RecentContact> contacts) {
        for (ChatListener listener : ChatRoomManager.getListeners()) {
            listener.onRecentContactChange(contacts);
        }
    }

    public void onRecentContactDeleted(RecentContact contact) {
        for (ChatListener listener : ChatRoomManager.getListeners()) {
            listener.onRecentContactDeleted(contact);
        }
    }

    public void onUserInfoUpdated(List<NimUserInfo> users) {
        // Each user goes to the cache on its own, so rows built afterwards carry the new info.
        for (NimUserInfo user : users) {
            SessionCache.onUserInfoUpdated(user);
        }
    }

    /** The service is going away: the unread badge is recounted. */
    @Override
    public void onResume() {
        // Resuming asks for the contact list and the unread count to be refreshed; pausing does
        // nothing.
        ImMessageSender.notifyContactsChanged();
    }

    @Override
    public void onPause() {
    }

    private static Context context() {
        // The app-wide context, which does not depend on any screen being alive.
        return AppContext.getContext();
    }
}
