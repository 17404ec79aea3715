package base.common.app;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;

/**
 * Ends what the previous session left behind before a new login is used: the IM login of the
 * account that was signed in before.
 */
public class SessionHelper {
    public static void clear() {
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            NIMClient.getService(AuthService.class).logout();
        }
    }
}
