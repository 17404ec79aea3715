package lib.app.business;

import base.common.app.SessionHelper;

import lib.app.login.LoginManager;

/** The session of a freshly logged-in rose account: ends the previous one, logs the new one in to the IM. */
public class AppSession {
    public static void onLogin() {
        SessionHelper.clear();
        LoginManager.init(null);
    }
}
