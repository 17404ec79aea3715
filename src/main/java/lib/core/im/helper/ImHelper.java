package lib.core.im.helper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/** The IM's unread message count over all conversations of the logged-in account. */
public class ImHelper {
    public static int getUnreadCount() {
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    /** Sends text to the IM account nimId from the logged-in account; false when the IM is not logged in. */
    public static boolean sendTextMessage(String nimId, String text) {
        return send(nimId, MessageBuilder.createTextMessage(nimId, SessionTypeEnum.P2P, text));
    }

    /**
     * Sends a custom message (text as its preview, the bean as its attachment) to nimId from the
     * logged-in account; false when the IM is not logged in. notify: whether the receiver is alerted
     * (the IM here alerts no device).
     */
    public static boolean sendCustomMessage(String nimId, String text, cn.lannenia.im.custom.IAttachmentBean bean,
                                            boolean notify) {
        return send(nimId, MessageBuilder.createCustomMessage(nimId, SessionTypeEnum.P2P, text,
                new cn.lannenia.im.custom.CommandAttachment(bean, 0)));
    }

    private static boolean send(String nimId, IMMessage message) {
        if (nimId == null || NIMClient.getStatus() != StatusCode.LOGINED) {
            return false;
        }
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        return true;
    }

    /** Removes the chat with nimId from the recent contacts of the logged-in account. */
    public static void deleteConversation(String nimId) {
        NIMClient.getService(MsgService.class).deleteRecentContact2(nimId, SessionTypeEnum.P2P);
    }

    /** Deletes the history of the chat with nimId. */
    public static void clearMessages(String nimId) {
        NIMClient.getService(MsgService.class).clearChattingHistory(nimId, SessionTypeEnum.P2P);
    }

    /** Marks the chat with nimId as read (its unread count goes to 0). */
    public static void clearConversation(String nimId) {
        NIMClient.getService(MsgService.class).setChattingAccount(nimId, SessionTypeEnum.P2P);
    }

    /** Same as {@link #sendCustomMessage}. */
    public static boolean sendCustom(String nimId, String text, cn.lannenia.im.custom.IAttachmentBean bean,
                                     boolean notify) {
        return sendCustomMessage(nimId, text, bean, notify);
    }

    /**
     * Keeps a text in the logged-in account's local history of the chat with {@code from} (direct
     * 1: received from it). A sent one (direct 0, from = this account) names no chat, so it is not
     * kept.
     */
    public static void saveMessage(String from, String text, int direct) {
        if (from == null || direct == 0 || NIMClient.getStatus() != StatusCode.LOGINED) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(from, SessionTypeEnum.P2P, text);
        message.setFromAccount(from);
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
    }
}
