package lib.core.app.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.config.AppConfig;
import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.json.JsonUtil;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiError;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;
import app.deeplink.Navigator;

import cn.lannenia.common.view.LoadingView;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.bean.UserInfo;
import cn.lannenia.maybe.bean.WXUserInfoBean;
import cn.lannenia.maybe.login.RegisterFirstActivity;

import io.reactivex.Flowable;

import java.util.Map;

import lib.core.app.event.FinishLoginEvent;
import lib.core.app.event.WeChatAuthEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in through the backend's {@link ApiPaths#LOGIN}: by phone + SMS code, or with a JSON body
 * (login_type 1 WeChat with access_token/openid, 3 one-key login). The account the server returns
 * goes to the {@link LoginView}; the screen saves it and calls {@link #afterLogin}.
 */
public class LoginPresenter {
    private final Activity activity;
    private final LoginView view;
    private final LoadingView loadingView;

    public LoginPresenter(Activity activity, LoginView view) {
        this(activity, view, null);
    }

    public LoginPresenter(Activity activity, LoginView view, LoadingView loadingView) {
        this.activity = activity;
        this.view = view;
        this.loadingView = loadingView;
    }

    /** Login with a JSON body: WeChat ({@code isWx}, the auth event it came from) or one-key login. */
    public void login(Activity act, boolean isWx, String json, WeChatAuthEvent event) {
        Map<String, Object> common = new ApiRequest.RequestParamsBuilder().build(act);
        send(act, ApiClient.getInstance().request(ApiPaths.LOGIN, json, common, new ResponseType<>(String.class)), false);
    }

    public void loginByWechat(Activity act, boolean isWx, String json, WeChatAuthEvent event) {
        login(act, isWx, json, event);
    }

    /** Login with the phone number and the SMS code sent to it. */
    public void login(Activity act, String phone, String code) {
        ApiRequest.RequestParamsBuilder builder = new ApiRequest.RequestParamsBuilder();
        builder.put("phone", phone);
        builder.put("code", code);
        send(act, ApiClient.getInstance().request(ApiPaths.LOGIN, builder.build(act), new ResponseType<>(String.class)), true);
    }

    public void loginByPhone(Activity act, String phone, String code) {
        login(act, phone, code);
    }

    private void send(Activity act, Flowable<String> request, final boolean byCode) {
        if (loadingView != null) {
            loadingView.show();
        }
        Activity owner = act != null ? act : activity;
        LifecycleRequestHelper.execute(owner, request, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                AccountInfo info = parseAccount(data);
                if (info == null || TextUtils.isEmpty(info.token)) {
                    view.onLoginFailed(-2, "");
                } else {
                    view.onLoginSuccess(info);
                }
            }

            @Override
            public void onError(ApiError error) {
                if (byCode) {
                    view.finishCountdown();
                }
                view.onLoginFailed(error == null ? -1 : error.getCode(), error == null ? "" : error.getMessage());
            }

            @Override
            public void onComplete() {
                if (loadingView != null) {
                    loadingView.hide();
                }
            }
        });
    }

    /** The server's account: uid, token, phone, user info, and the IM account (nim_id, nim_token). */
    public static AccountInfo parseAccount(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            AccountInfo info = JsonUtil.fromJson(data, AccountInfo.class);
            JSONObject json = new JSONObject(data);
            if (info != null && info.im_account == null && json.has("nim_id")) {
                info.im_account = new UserInfo.ImAccount();
                info.im_account.accid = json.optString("nim_id");
                info.im_account.token = json.optString("nim_token");
            }
            return info;
        } catch (JSONException | RuntimeException e) {
            return null;
        }
    }

    /**
     * After the account is saved: the login screens close and the main screen opens, or for a new
     * account the registration (sex and birthday, then the nickname). The IM login is left to the
     * chat service the main screen starts, so that the main screen hears it.
     */
    public static void afterLogin(Activity act) {
        AccountInfo account = AppConfig.getAccount();
        if (account != null && account.is_new) {
            act.startActivity(new Intent(act, RegisterFirstActivity.class).putExtra("user_info", (WXUserInfoBean) null));
        } else {
            Navigator.navigate("/main/main");
        }
        EventBus.getDefault().post(new FinishLoginEvent());
    }

    public static void handleLoginSuccess(Activity act) {
        afterLogin(act);
    }
}
