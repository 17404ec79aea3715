/*
 * Runs the login screen: a looping background video plays while a VerifyCodeFragment collects the
 * phone number and verification code, and the login button stays dimmed until setLoginEnabled
 * turns it on. A tap on the button passes through onViewClicked to the fragment's
 * submitVerification. requestLogin posts the phone and code to the phone-login endpoint, or to the
 * WeChat endpoint with the token and open id when the launching intent's login_type is "wx_login".
 * On success the user is saved and completeLogin routes onward, starts login services and closes
 * the screen.
 */
package cn.lannenia.rose.login;

import androidx.fragment.app.FragmentTransaction;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.common.sdk.AliasManager;
import lib.core.annotation.RouteAnnotation;
import lib.app.common.span.LinkSpan;
import app.core.common.text.LinkTextBuilder;
import lib.core.common.ClickUtil;
import core.app.common.ParamsBuilder;
import lib.core.common.PermissionHelper;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.JsonRequestType;
import app.core.common.net.callback.LoginApiCallback;
import app.core.common.net.error.ApiError;
import app.core.common.toast.ToastUtil;
import lib.app.login.LoginManager;
import app.core.im.helper.LoginCallback;
import base.common.app.SessionHelper;
import app.core.main.account.AccountUtils;
import base.common.app.ui.LoginContractView;
import app.core.main.api.ApiUrls;
import app.core.main.api.CommonParams;
import lib.core.app.util.AnalyticsUtils;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.UserInfo;
import cn.lannenia.rose.player.view.WLVideoView;

import com.trello.rxlifecycle3.android.ActivityEvent;

import androidx.core.graphics.ColorUtils;

import d.g.a.a.ChatParamsBuilder;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

/**
 * Description：登录界面
 */
@RouteAnnotation()
// "/login/login" opens cn.lannenia.maybe.login.LoginPhoneActivity, which declares the same route
// (GUIDE 3: the route opens the copy the start flow expects); this screen is opened by class.
public class LoginPhoneActivity extends BaseLoginAutoTracker implements LoginContractView {


    /**
     * Login button, bound by LoginPhoneActivity_ViewBinding. A tap goes to onViewClicked, and
     * setLoginEnabled drives its enabled state and text alpha.
     */
    public TextView mLoginPhone;

    public WLVideoView mWLVideoView;

    public TextView mTvProtocol;

    /**
     * Null until onPostCreate creates it, so onViewClicked checks for null before using it.
     */
    public VerifyCodeFragment verifyCodeFragment;


    /**
     * The next screen is started before finish(), so the task always has a destination when this
     * activity closes.
     */
    public final void completeLogin() {
        navigateAfterLogin();
        initServices();
        finish();
    }


    @Override
    public String getTrackParamsText() {
        // A missing login_type extra matches neither branch, because TextUtils.equals(null,
        // "phone_login") is false, so the base class's parameters are used.
        Intent intent = getIntent();
        String login_type = intent.getStringExtra("login_type");

        if ((TextUtils.equals(login_type, "phone_login"))) {
            ParamsBuilder builder = ParamsBuilder.create();
            builder.put("from", "phonenum");
            return builder.build().toString();
        } else if (TextUtils.equals(login_type, "wx_login")) {
            ParamsBuilder builder = ParamsBuilder.create();
            builder.put("from", "weixin");
            return builder.build().toString();
        } else {
            return super.getTrackParamsText();
        }
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public int getPageId() {
        return 53;
    }

    @Override
    public int getTrackPageId() {
        return -302;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_main);
        // Null is passed for the second argument of PermissionHelper.request; the three
        // permissions follow it.
        PermissionHelper.request(this, null, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mWLVideoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Plays the bundled asset in a loop, scaled with CENTER_CROP to fill the view.
        mWLVideoView.setVideoPath("file:///android_asset/login_bg_video.mp4");
        mWLVideoView.setRepeatMode(true);
        mWLVideoView.startPlayback();
        // Login starts disabled. Only a later setLoginEnabled(true) call re-enables it.
        setLoginEnabled(false);
        setupProtocolText();
    }

    //初始化预登陆Fragment
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A fresh fragment is built on every create, including recreation. replace() removes
        // whatever sits in container_pre_login, so only this instance remains there.
        verifyCodeFragment = new VerifyCodeFragment();
        fragmentTransaction.replace(R.id.container_pre_login, verifyCodeFragment, VerifyCodeFragment.class.getName());
        fragmentTransaction.commit();
        // The presenter is set on the instance right after commit(), which takes effect
        // asynchronously, so the fragment gets it whether or not it is attached yet.
        verifyCodeFragment.setPresenter(this);
    }

    public final void setupProtocolText() {
        LinkTextBuilder builder = new LinkTextBuilder();
        // The text is built as agreement text, then each title followed by a LinkSpan. Clicking a
        // span opens the "/web/activity" route with that page's URL.
        builder.append("注册即表示同意");
        builder.append("《用户服务协议》");
        builder.appendLink(new LinkSpan(Color.parseColor("#7997DD")) {
                    @Override public void onClick(View widget) {
                        super.onClick(widget);
                        AnalyticsUtils.openRoute("/web/activity",
                                ChatParamsBuilder.buildUrlBundle("https://h5.example/service_agreement.html"));
                    }
                });
        builder.append("和");
        builder.append("《用户隐私政策》");
        builder.appendLink(new LinkSpan(Color.parseColor("#7997DD")) {
                    @Override public void onClick(View widget) {
                        super.onClick(widget);
                        AnalyticsUtils.openRoute("/web/activity",
                                ChatParamsBuilder.buildUrlBundle("https://h5.example/privacy_policy.html"));
                    }
                });
        mTvProtocol.setText(builder.build());
        // Without LinkMovementMethod, a TextView does not deliver clicks to its ClickableSpans,
        // and the two links would do nothing.
        mTvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 初始化登录后一些服务
     */
    public void initServices(){
        // The cast gives the null argument the static type LoginCallback, which decides which init
        // signature it matches.
        LoginManager.init((LoginCallback) null);
    }

    @Override
    public void setLoginEnabled(boolean enabled) {
        mLoginPhone.setEnabled(enabled);
        // Worked value: when disabled, 255 * 0.3f = 76.5 is cast to 76, so the text is white at
        // about 30% opacity. When enabled it is fully opaque white.
        int alpha = enabled ? 255 : (int) (255 * 0.3f);
        mLoginPhone.setTextColor(ColorUtils.setAlphaComponent(Color.WHITE, alpha));
    }

    public void navigateAfterLogin() {
        // Clears the session before the new user's identifiers are set.
        SessionHelper.clear();

        UserInfo userInfo = AccountUtils.getUserInfo();
        // The same user id string tags crash reports and sets the push alias.
        String userId = String.valueOf(AccountUtils.getUserId());
        CrashReport.setUserId(userId);
        AliasManager.getInstance(this).setAlias(userId);

        // A user who still has to set a gender goes to the gender screen instead of MainActivity.
        // completeLogin still finishes this activity afterwards.
        if (userInfo != null && userInfo.need_sex) {
            AnalyticsUtils.openGenderSetting(mContext, false);
            return;
        }
        Intent intent = new Intent().setClassName(this, "cn.lannenia.rose.main.MainActivity");
        startActivity(intent);
    }

    /**
     * Static entry point used by the request callback. It only delegates to completeLogin.
     */
    public static void finishLogin(LoginPhoneActivity activity) {
        activity.completeLogin();
    }

    public void onViewClicked() {
        // Fast repeat taps are dropped so the fragment does not submit twice.
        if (ClickUtil.isFastClick()){
            return;
        }
        if (verifyCodeFragment != null) {
            verifyCodeFragment.submitVerification();
        }
    }

    //登录
    @Override
    public void requestLogin(Object... objs) {
        Intent intent = getIntent();
        String login_Type = intent.getStringExtra("login_type");
        String access_token = intent.getStringExtra("access_token");
        String open_id = intent.getStringExtra("openid");
        // Only "wx_login" counts as a third-party login. Any other value, or none, uses the phone
        // endpoint.
        boolean isThirdLogin = TextUtils.equals(login_Type, "wx_login");
        Map<String, Object> params = new CommonParams.CommonParamsBuilder().build(this);
        ParamsBuilder builder = ParamsBuilder.create();
        // objs must hold at least two entries, phone then code. Fewer throws
        // ArrayIndexOutOfBoundsException. Each entry goes through String.valueOf, so a null
        // becomes the text "null".
        builder.put("phone", String.valueOf(objs[0]));
        builder.put("verify_code", String.valueOf(objs[1]));
        if (isThirdLogin) {
            //access_token ：微信授权的Token
            builder.put("access_token", access_token);
            //登录类型：微信登录
            builder.put("account_type", "WEIXIN");
            //三方登录的唯一标识
            builder.put("open_id", open_id);
        }
        String body = builder.build().toString();

        HttpClient client = HttpClient.getInstance();
        // bindUntilEvent(DESTROY) ends the request when the activity is destroyed, so no callback
        // reaches a destroyed screen.
        client.subscribe(client.request(
                !isThirdLogin ? ApiUrls.PHONE_LOGIN : ApiUrls.WX_LOGIN,
                body, params, new JsonRequestType(UserInfo.class))
                .compose(bindUntilEvent(ActivityEvent.DESTROY)),
                new LoginApiCallback<UserInfo>() {

                    @Override
                    public void onSuccess(UserInfo data) {
                        // The user is saved before finishLogin, because navigateAfterLogin reads
                        // it back through AccountUtils.
                        AccountUtils.saveUserInfo(data);
                        finishLogin(LoginPhoneActivity.this);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(ApiError error) {
                        // A null error produces no toast, and the screen stays as it is.
                        if (error != null) {
                            ToastUtil.showToast(LoginPhoneActivity.this, error.getMessage(), Gravity.CENTER);
                        }
                    }
                });
    }
}
