package lib.core.im.helper;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/** The IM's unread message count over all conversations of the logged-in account. */
public class ImHelper {
    public static int getUnreadCount() {
        return NimCloud.totalUnreadCount();
    }

    /** Sends text to the IM account nimId from the logged-in account; false when it could not be sent. */
    public static boolean sendTextMessage(String nimId, String text) {
        String me = NimCloud.getLoginAccount();
        return me != null && nimId != null
                && NimCloud.send(NimCloud.createMessage(me, nimId, SessionTypeEnum.P2P, MsgTypeEnum.text, text, null));
    }

    /**
     * Sends a custom message (text as its preview, the bean as its attachment) to nimId from the
     * logged-in account; false when it could not be sent. notify: whether the receiver is alerted
     * (the IM here alerts no device).
     */
    public static boolean sendCustomMessage(String nimId, String text, cn.lannenia.im.custom.IAttachmentBean bean,
                                            boolean notify) {
        String me = NimCloud.getLoginAccount();
        return me != null && nimId != null && NimCloud.send(NimCloud.createMessage(me, nimId, SessionTypeEnum.P2P,
                MsgTypeEnum.custom, text, new cn.lannenia.im.custom.CommandAttachment(bean, 0)));
    }

    /** Removes the chat with nimId from the recent contacts of the logged-in account. */
    public static void deleteConversation(String nimId) {
        NimCloud.deleteRecentContact(nimId, SessionTypeEnum.P2P);
    }

    /** Deletes the history of the chat with nimId. */
    public static void clearMessages(String nimId) {
        NimCloud.clearHistory(nimId, SessionTypeEnum.P2P);
    }

    /** Marks the chat with nimId as read (its unread count goes to 0). */
    public static void clearConversation(String nimId) {
        NimCloud.setChatting(nimId, SessionTypeEnum.P2P);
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
        String me = NimCloud.getLoginAccount();
        if (me == null || from == null || direct == 0) {
            return;
        }
        com.netease.nimlib.sdk.msg.model.IMMessage message = new com.netease.nimlib.sdk.msg.model.IMMessage(
                java.util.UUID.randomUUID().toString(), from, SessionTypeEnum.P2P, from, MsgTypeEnum.text,
                com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum.In, System.currentTimeMillis(), text, null);
        message.setStatus(com.netease.nimlib.sdk.msg.constant.MsgStatusEnum.success);
        NimCloud.saveLocal(message);
    }
}
