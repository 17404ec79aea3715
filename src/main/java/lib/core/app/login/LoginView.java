package lib.core.app.login;

import cn.lannenia.maybe.bean.AccountInfo;

/**
 * A login screen as {@link LoginPresenter} reports to it. The success callback has three names in
 * the screens; the presenter calls {@link #onLoginSuccess}, which hands on to the other two, so a
 * screen overrides the one it names.
 */
public interface LoginView {
    default void onLoginSuccess(AccountInfo accountInfo) {
        onAccountLoaded(accountInfo);
    }

    default void onAccountLoaded(AccountInfo accountInfo) {
        onLoginSucceeded(accountInfo);
    }

    default void onLoginSucceeded(AccountInfo accountInfo) {
    }

    void onLoginFailed(int code, String message);

    /** Ends a running SMS countdown (the login failed, the code may be asked for again). */
    default void finishCountdown() {
    }
}
