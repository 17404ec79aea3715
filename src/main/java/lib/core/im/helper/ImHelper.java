package lib.core.im.helper;

import com.netease.nimlib.sdk.NimCloud;

/** The IM's unread message count over all conversations of the logged-in account. */
public class ImHelper {
    public static int getUnreadCount() {
        return NimCloud.totalUnreadCount();
    }
}
