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
}
