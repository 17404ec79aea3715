package lib.app.feature.login;

import app.core.main.account.AccountUtils;

/** Whether a rose account is logged in. */
public class LoginUtils {
    public static boolean isLogin() {
        return AccountUtils.isLoggedIn();
    }
}
