package base.common.app;

import com.netease.nimlib.sdk.NimCloud;

/**
 * Ends what the previous session left behind before a new login is used: the IM login of the
 * account that was signed in before.
 */
public class SessionHelper {
    public static void clear() {
        if (NimCloud.getLoginAccount() != null) {
            NimCloud.logout();
        }
    }
}
