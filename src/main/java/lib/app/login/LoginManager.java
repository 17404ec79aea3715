/*
 * init picks a callback (the argument, else the static one from setLoginCallback), reads the IM
 * credentials from the stored account and asks the NIM AuthService to log in, reporting the result
 * asynchronously. With no account, no nim block or an empty nim_id it reports failure at once
 * without contacting the IM.
 */
package lib.app.login;

import android.text.TextUtils;

import app.core.im.helper.LoginCallback;
import app.core.main.account.AccountUtils;

import cn.lannenia.rose.bean.UserInfo;
import cn.lannenia.rose.bean.UserNim;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * Starts the services of a logged-in rose account: logs the account's IM id (nim_id, nim_token)
 * in to the IM and tells the callback (the one given, else the one set) how it went.
 */
public class LoginManager {
    /**
     * Shared default callback; init captures it when called, so a later setLoginCallback does not
     * change a login already under way.
     */
    private static LoginCallback loginCallback;

    public static void setLoginCallback(LoginCallback callback) {
        loginCallback = callback;
    }

    public static void init(LoginCallback callback) {
        LoginCallback cb = callback != null ? callback : loginCallback;
        UserInfo info = AccountUtils.getUserInfo();
        UserNim nim = info == null || info.user_info == null ? null : info.user_info.nim;
        if (nim == null || TextUtils.isEmpty(nim.nim_id)) {
            if (cb != null) {
                cb.onFail();
            }
            return;
        }
        NIMClient.getService(AuthService.class).login(new LoginInfo(nim.nim_id, nim.nim_token)).setCallback(
                new RequestCallbackWrapper<LoginInfo>() {
                    @Override
                    public void onResult(int code, LoginInfo result, Throwable exception) {
                        // cb is null only when neither callback was available; the result is then
                        // dropped.
                        if (cb == null) {
                            return;
                        }
                        // Any code other than RES_SUCCESS counts as failure; the exception
                        // argument is not read.
                        if (code == ResponseCode.RES_SUCCESS) {
                            cb.onSuccess();
                        } else {
                            cb.onFail();
                        }
                    }
                });
    }
}
