/*
 * Login entry screen offering WeChat and phone login; after sign-in it routes the user to the
 * profile-completion screen or the main screen. WeChat login sends an auth request through the
 * WeChat SDK, and the resulting WeChatAuthEvent arrives over EventBus and is exchanged at the
 * login endpoint. Phone login, and WeChat accounts that still need a phone, both go through
 * LoginPhoneActivity for a result (request codes 100 and 200); RESULT_OK from either leads to
 * finishLogin. finishLogin sets the crash and tracking user ids, picks the next screen from
 * need_sex, clears the login callback and finishes.
 */
package cn.lannenia.rose.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import lib.core.annotation.RouteAnnotation;
import lib.app.track.TrackManager;
import lib.core.common.ClickUtil;
import core.app.common.ParamsBuilder;
import lib.app.common.span.LinkSpan;
import app.core.common.text.LinkTextBuilder;
import app.core.common.toast.ToastUtil;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.JsonRequestType;
import app.core.common.net.callback.LoginApiCallback;
import app.core.common.net.error.ApiError;
import lib.app.login.LoginManager;
import app.core.im.helper.LoginCallback;
import lib.app.business.AppSession;
import app.core.main.account.AccountUtils;
import lib.core.app.event.WeChatAuthEvent;
import app.core.main.api.ApiUrls;
import app.core.main.api.CommonParamsBuilder;
import lib.core.app.config.WxConfig;
import lib.core.app.util.AnalyticsUtils;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.UserInfo;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle3.android.ActivityEvent;

import d.g.a.a.ChatParamsBuilder;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouteAnnotation
public class LoginActivity extends BaseLoginAutoTracker {

    public TextView mTvProtocol;

    /**
     * Assigned only in onActivityResult, from the returned "login_type" extra, and passed on to
     * the completion screen.
     */
    private boolean isWxLogin = false;

    @Override
    public int getTrackPageId() {
        return -301;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy and is what lets onWXAuthEvent receive auth results.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_login);
        LinkTextBuilder linkTextBuilder = new LinkTextBuilder();
        linkTextBuilder.append("注册即表示同意");
        linkTextBuilder.append("《用户服务协议》");
        // Each link opens a web page through the /web/activity route.
        linkTextBuilder.setSpan(new LinkSpan(Color.parseColor("#2E59BF")) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                AnalyticsUtils.navigate("/web/activity", ChatParamsBuilder.buildUrlBundle("https://app.example/h5/service_agreement.html"));
            }
        });
        linkTextBuilder.append("和");
        linkTextBuilder.append("《用户隐私政策》");
        linkTextBuilder.setSpan(new LinkSpan(Color.parseColor("#2E59BF")) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                AnalyticsUtils.navigate("/web/activity", ChatParamsBuilder.buildUrlBundle("https://app.example/h5/privacy_policy.html"));
            }
        });
        mTvProtocol.setText(linkTextBuilder.build());
        // Without LinkMovementMethod, taps on the spans would not reach LinkSpan.onClick.
        mTvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 登录成功后跳转处理
     */
    private void finishLogin() {
        // The next screen is started before the login callback is cleared and this activity
        // finishes.
        onLoginSucceeded();
        clearLoginCache();
        finish();
    }

    public void clearLoginCache() {
        LoginManager.setLoginCallback((LoginCallback) null);
    }

    public void onLoginSucceeded() {
        AppSession.onLogin();
        boolean needCompleteInfo = false;
        UserInfo info = AccountUtils.getUserInfo();
        String accountId = String.valueOf(AccountUtils.getUid());
        CrashReport.setUserId(accountId);
        TrackManager.getInstance(this).setUserId(accountId);
        // With no cached account, needCompleteInfo stays false and the user goes to the main
        // screen.
        if (info != null) needCompleteInfo = info.need_sex;
        if (needCompleteInfo) {
            AnalyticsUtils.openCompleteUserInfo(mContext, isWxLogin);
        } else {
            startActivity(new Intent().setClassName(LoginActivity.this, "cn.lannenia.rose.main.MainActivity"));
        }
    }

    public void onViewClicked(View view) {
        // Rapid repeated taps are dropped before any branch runs.
        if (ClickUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_login_wx:
                // The "wx_login" state set below is what onWXAuthEvent matches; without WeChat
                // installed, only a toast is shown.
                IWXAPI api = WXAPIFactory.createWXAPI(this, WxConfig.getAppId(), true);
                if (api.isWXAppInstalled()) {
                    api.registerApp(WxConfig.getAppId());
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wx_login";
                    api.sendReq(req);
                } else {
                    ToastUtil.showResource(this, R.string.wechat_not_installed);
                }
                break;
            case R.id.tv_login_phone:
                Intent intent = new Intent(LoginActivity.this, LoginPhoneActivity.class);
                intent.putExtra("login_type", "phone_login");
                // Request code 100 marks phone login; 200 marks WeChat phone binding, and
                // onActivityResult treats both alike.
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and non-OK results are ignored; null data keeps the previous
        // isWxLogin.
        if (requestCode == 100 || requestCode == 200) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    isWxLogin = TextUtils.equals(data.getStringExtra("login_type"), "wx_login");
                }
                finishLogin();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXAuthEvent(WeChatAuthEvent event) {
        // Events with any other state are ignored.
        if (TextUtils.equals(event.state, "wx_login")) {
            requestWeixinLogin(event.accessToken, event.openId);
        }
    }

    /**
     * 微信登录
     *
     * @param access_token token
     * @param openid       id
     */
    private void requestWeixinLogin(String access_token, String openid) {
        Map<String, Object> header = new CommonParamsBuilder().build(this);

        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("account_type", "WEIXIN");
        builder.put("access_token", access_token);
        builder.put("open_id", openid);

        HttpClient httpClient = HttpClient.getInstance();
        // bindUntilEvent(DESTROY) ends the request stream when the activity is destroyed, so
        // callbacks do not run after that.
        httpClient.execute(httpClient.buildPost(ApiUrls.LOGIN,
                        builder.build().toString(),
                        header,
                        new JsonRequestType(UserInfo.class)).compose(bindUntilEvent(ActivityEvent.DESTROY)),
                new LoginApiCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo response) {
                        // The account is saved before branching, so onLoginSucceeded reads this
                        // response when finishLogin runs.
                        AccountUtils.saveUserInfo(response);
                        // Accounts needing registration are sent to phone binding with the WeChat
                        // token and open id; the result returns under request code 200.
                        if (response.need_register) {
                            //跳转绑定手机
                            Intent intent = new Intent(mContext, LoginPhoneActivity.class);
                            intent.putExtra("login_type", "wx_login");
                            intent.putExtra("access_token", access_token);
                            intent.putExtra("openid", openid);
                            startActivityForResult(intent, 200);
                        } else {
                            finishLogin();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError(ApiError apiError) {
                        // A null error is silently ignored.
                        if (apiError != null) {
                            ToastUtil.show(mContext, apiError.getMessage());
                        }
                    }
                });
    }
}
