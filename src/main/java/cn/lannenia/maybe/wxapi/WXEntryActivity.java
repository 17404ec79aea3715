/*
 * Receives results that the WeChat SDK hands to the app and turns them into toasts or a login
 * event. The launching or re-delivered intent goes to the IWXAPI handler, which calls back onResp.
 * A successful login result starts an HTTP request that exchanges the returned code for an access
 * token; the JSON reply is parsed and posted on the default EventBus as a WeChatAuthEvent. Share
 * results only show a toast. authCode is written before the request is sent so that
 * parseTokenResponse can copy it into the event.
 */
package cn.lannenia.maybe.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiError;
import app.core.common.net.client.ApiClient;
import app.core.common.toast.ToastUtil;
import lib.core.app.event.WeChatAuthEvent;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.rose.R;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Created in onCreate; onNewIntent uses it, so it must be set before any new intent arrives.
     */
    public IWXAPI api;
    /** The auth code of the token request under way. */
    public String authCode;

    /**
     * Shared failure toast for parseTokenResponse; unlike the onResp branches it does not call
     * finish().
     */
    public final void showAuthError() {
        ToastUtil.show(WXEntryActivity.this, getResources().getString(R.string.error_auth));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The last argument asks the SDK to verify the WeChat app's signature.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // Dispatches the result carried by the launching intent to onReq or onResp on this
        // activity.
        api.handleIntent(getIntent(), this);
    }

    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that a later getIntent() returns this newest result, not
        // the one the activity was first started with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override public void onReq(BaseReq baseReq) {

    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override public void onResp(BaseResp resp) {
        // Login result: errCode 0 means access was granted and the response carries a code; -2 is
        // a user cancel; any other value counts as a failure.
        if (resp instanceof SendAuth.Resp) {//登录授权回调
            SendAuth.Resp authResp = (SendAuth.Resp) resp;

            switch (resp.errCode) {
                case 0:
                    // Does not finish here; the token request's callback finishes the activity
                    // once it reports back.
                    requestAccessToken(authResp.code, "authorization_code", authResp.state);
                    break;
                case -2:
                    ToastUtil.show(this, getString(R.string.cancel_wx_auth));
                    finish();
                    break;
                default:
                    ToastUtil.show(WXEntryActivity.this,
                        getResources().getString(R.string.error_auth));
                    finish();
                    break;
            }
        } else if (resp instanceof SendMessageToWX.Resp) {//微信分享回调
            // Share results need no follow-up request, so each outcome only maps to a toast
            // message before closing.
            int errCode = ((SendMessageToWX.Resp) resp).errCode;
            String msg;
            switch (errCode) {
                case 0:
                    msg = getResources().getString(R.string.share_success);
                    break;
                case -2:
                    msg = getResources().getString(R.string.share_cancel);
                    break;
                default:
                    msg = getResources().getString(R.string.share_failed);
                    break;
            }
            ToastUtil.show(this, msg);
            finish();
        }
    }

    /**
     * 根据Authorization Code获取Access Token
     */
    public final void requestAccessToken(String code, String grantType, String state) {
        // Query parameters for the token endpoint: the app id and secret plus the code from the
        // auth response.
        HashMap<String, Object> params = new HashMap<>();
        params.put("appid", "YOUR_WECHAT_APP_ID");
        params.put("secret", "YOUR_WECHAT_APP_SECRET");
        params.put("code", code);
        params.put("grant_type", grantType);

        ApiClient apiClient = ApiClient.getInstance();
        // Kept on the activity because the path to parseTokenResponse passes on only the raw reply
        // and the state, not the code.
        authCode = code;
        // The request is bound to the activity lifecycle and ends when the activity is destroyed.
        apiClient.subscribe(apiClient.getText("https://api.weixin.qq.com/sns/oauth2/access_token?", params)
            .compose(bindUntilEvent(ActivityEvent.DESTROY)),
            new ApiCallback<String>() {
                @Override public void onError(ApiError apiError) {
                    ToastUtil.show(WXEntryActivity.this, getResources().getString(R.string.error_auth));
                    finish();
                }

                @Override public void onSuccess(String wxToken) {
                    // finish() follows even when parsing fails, so a bad reply shows the error
                    // toast and then closes the activity.
                    relayTokenResponse(WXEntryActivity.this, wxToken, state);
                    finish();
                }

                @Override public void onComplete() {

                }
            });
    }

    /**
     * Hands the raw reply and the state back to the given activity's parser and adds no logic of
     * its own.
     */
    public static void relayTokenResponse(final WXEntryActivity activity, String result,
                                          final String state) {
        activity.parseTokenResponse(result, state);
    }

    public final void parseTokenResponse(String result, final String state) {
        // An empty or null body counts as an auth failure, and no event is posted.
        if (TextUtils.isEmpty(result)) {
            showAuthError();
            return;
        }

        try {
            JSONObject json = new JSONObject(result);
            // optString does not throw on a missing key, so absent fields are caught by the check
            // below.
            final String accessToken = json.optString("access_token");
            final String openId = json.optString("openid");
            // Both the token and the open id are required; if either is missing, the login fails
            // with no event.
            if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId)) {
                showAuthError();
                return;
            }

            // Bundles the token, the open id, the state passed through from the auth response and
            // the stored code for subscribers to the login result.
            WeChatAuthEvent authInfo = new WeChatAuthEvent();
            authInfo.accessToken = accessToken;
            authInfo.openId = openId;
            authInfo.state = state;
            authInfo.code = authCode;
            // Posting the event is the only success signal; this activity does not keep the token
            // itself.
            EventBus.getDefault().post(authInfo);

        } catch (JSONException e) {
            // A reply that is not valid JSON ends the same way as missing fields: an error toast
            // and no event.
            e.printStackTrace();
            showAuthError();
        }
    }
}
