package app.chat;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

import app.chat.list.PanelLifecycle;
import app.config.AppConfig;
import app.core.im.helper.LoginCallback;
import cn.lannenia.maybe.bean.UserInfo;

/**
 * The IM login of this device. After the app login the backend's IM account and token are kept
 * by the account store (AppConfig); login() signs in to the IM with them. Login
 * listeners (PanelLifecycle) hear onPause on success and onResume on failure.
 */
public class AccountManager {

    private static final List<PanelLifecycle> LISTENERS = new ArrayList<>();
    private static PanelLifecycle panelLifecycle;

    public static boolean isLoggedIn() {
        return NIMClient.getStatus() == StatusCode.LOGINED;
    }

    /** The IM account and token the backend issued (kept by the account store); null before the app login. */
    public static LoginInfo getLoginInfo() {
        UserInfo.ImAccount im = AppConfig.getImAccount();
        return im == null || TextUtils.isEmpty(im.accid) ? null : new LoginInfo(im.accid, im.token);
    }

    /** Signs in with getLoginInfo(); callback (may be null) and the listeners hear the result. */
    public static void login(LoginCallback callback) {
        LoginInfo info = getLoginInfo();
        if (info == null) {
            onLoginResult(false, callback);
            return;
        }
        NIMClient.getService(AuthService.class).login(info).setCallback(new RequestCallbackWrapper<LoginInfo>() {
            @Override
            public void onResult(int code, LoginInfo result, Throwable exception) {
                onLoginResult(code == ResponseCode.RES_SUCCESS, callback);
            }
        });
    }

    private static void onLoginResult(boolean ok, LoginCallback callback) {
        List<PanelLifecycle> listeners = new ArrayList<>(LISTENERS);
        LISTENERS.clear();
        if (panelLifecycle != null) {
            listeners.add(panelLifecycle);
        }
        for (PanelLifecycle listener : listeners) {
            if (ok) {
                listener.onPause();
            } else {
                listener.onResume();
            }
        }
        if (callback != null) {
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onFail();
            }
        }
    }

    /** Logs in unless already online. */
    public static void ensureLogin() {
        if (!isLoggedIn()) {
            login((LoginCallback) null);
        }
    }

    /** Told once, at the next login result. */
    public static void addLoginListener(PanelLifecycle listener) {
        LISTENERS.add(listener);
    }

    public static boolean isPanelLifecycleSet() {
        return panelLifecycle != null;
    }

    /** Told at every login result. */
    public static void setPanelLifecycle(PanelLifecycle lifecycle) {
        panelLifecycle = lifecycle;
    }

    /** The logged-in account's sex as the app counts it: 0 female, 1 male (from its IM profile). */
    public static int getGender() {
        String account = AppConfig.getAccid();
        NimUserInfo info = account == null ? null : NIMClient.getService(UserService.class).getUserInfo(account);
        return info != null && info.getGenderEnum() == GenderEnum.FEMALE ? 0 : 1;
    }

    /** Ends the IM session of this device. */
    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
    }
}
