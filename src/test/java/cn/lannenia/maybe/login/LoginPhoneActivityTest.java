/*
 * Each test starts a local ApiServer, points ApiClient at it and logs out, then drives the real
 * login screens. It covers the phone login reached through Navigator, the registration screens a
 * new number goes through, the WeChat branch fed by an EventBus event, and VerifyCodeActivity
 * opened directly. Results are checked on the screens (toasts, checkbox, countdown, finishing) and
 * on the server and AppConfig (codes issued, token and IM account saved). After each test, any
 * screen still held in controller is taken down before the server stops.
 */
package cn.lannenia.maybe.login;

import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.chat.dialog.ConfirmDialog;
import app.config.AppConfig;
import app.core.common.PreferenceUtils;
import app.core.common.net.client.ApiClient;
import app.core.main.api.ApiRequest;
import app.deeplink.Navigator;

import cn.lannenia.rose.R;

import lib.core.app.event.WeChatAuthEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiServer;

/** The maybe phone-login path against the backend stand-in: phone + SMS code, WeChat, the code screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginPhoneActivityTest {
    /**
     * The login field shows this number as 138-0013-8000 and the code screen's tip shows it as 138
     * 0013 8000; the assertions compare against those forms.
     */
    private static final String PHONE = "13800138000";

    private ApiServer server;
    private Context context;
    /**
     * Holds the last screen a test built, so tearDown can pause, stop and destroy it. Helpers that
     * close their screen themselves set it back to null.
     */
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        AppConfig.logout();
    }

    @After
    public void tearDown() {
        // Null when the test left no screen open or a helper already closed it.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** Runs the main looper until the condition holds (the requests answer on other threads). */
    private LoginPhoneActivity openLoginScreen() {
        // Opens the screen through the app's route and checks that the route starts
        // LoginPhoneActivity. That started intent is then used to build the screen.
        Navigator.navigate("/login/login");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginPhoneActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<LoginPhoneActivity> c = Robolectric.buildActivity(LoginPhoneActivity.class, intent).setup();
        controller = c;
        return c.get();
    }

    @Test
    public void phoneLoginAsksForAgreementValidatesSendsCodeAndLogsIn() throws Exception {
        LoginPhoneActivity activity = openLoginScreen();
        // The box must start unchecked for the agreement dialog below to appear.
        assertFalse(activity.binding.cbAgreement.isChecked());

        // Without the agreement the dialog asks first; agreeing replays the click, which refuses the phone.
        activity.binding.etPhone.setText("12345");
        activity.binding.tvCode.performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.please_choose_first), dialog.tvContent.getText().toString());
        dialog.tvConfirm.performClick();
        assertTrue(activity.binding.cbAgreement.isChecked());
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // The number 12345 is refused on the device, so the server never issued a code for it.
        assertEquals(null, server.codeFor("12345"));

        // A good number: the code is sent and the countdown runs.
        activity.binding.etPhone.setText(PHONE);
        // The field inserts a dash after the third and seventh digits, so 13800138000 reads back
        // with dashes.
        assertEquals("138-0013-8000", activity.binding.etPhone.getText().toString());
        activity.binding.tvCode.performClick();
        // The request answers on another thread and the toast follows the answer, so the test
        // waits for both the server's code and the toast.
        waitFor(() -> server.codeFor(PHONE) != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The button is disabled while the countdown runs, and its text ends with the seconds-left
        // suffix.
        waitFor(() -> !activity.binding.tvCode.isEnabled());
        assertTrue(activity.binding.tvCode.getText().toString().endsWith("秒后重新获取"));
        String code = server.codeFor(PHONE);

        // A wrong code shows the server's error; a full code is submitted on its own.
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
        // Only the first digit of the code is changed, so the length stays the same: 482913
        // becomes 182913, and 182913 becomes 282913. Typing a full-length code submits it without
        // any button click.
        activity.binding.etCode.setText(wrong);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录失败"));
        assertEquals("登录失败：验证码错误", ShadowToast.getTextOfLatestToast());
        // A rejected code leaves no account saved.
        assertFalse(AppConfig.isLoggedIn());

        activity.binding.etCode.setText(code);
        waitFor(AppConfig::isLoggedIn);
        // The server's record for the phone gives the expected values: its token must be stored
        // for requests and in the account, and its uid must be the IM accid.
        String token = server.accountByPhone(PHONE).token;
        assertEquals(token, ApiRequest.getToken(context));
        assertEquals(token, AppConfig.getAccount().token);
        assertEquals(String.valueOf(server.accountByPhone(PHONE).uid), AppConfig.getImAccount().accid);
        // The login screen closes itself once the login succeeds.
        assertTrue(activity.isFinishing());
    }

    /** Logs the phone in on the login screen; the screen the login opens next. */
    private Intent logInOnTheScreen(String phone) throws Exception {
        LoginPhoneActivity activity = openLoginScreen();
        // The box is checked directly so the agreement dialog does not stop the click. The code is
        // typed as soon as the server has issued it.
        activity.binding.cbAgreement.setChecked(true);
        activity.binding.etPhone.setText(phone);
        activity.binding.tvCode.performClick();
        waitFor(() -> server.codeFor(phone) != null);
        activity.binding.etCode.setText(server.codeFor(phone));
        waitFor(activity::isFinishing);
        // The screen is closed here and controller is cleared, so a later call can open a new one
        // and tearDown does not close this one again.
        controller.pause().stop().destroy();
        controller = null;
        // The intent is read after the screen finishes, so it is the screen the login started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aNewNumberRegistersBeforeTheMainScreenAKnownOneGoesStraightThere() throws Exception {
        // A number the server has not seen leads to RegisterFirstActivity. The sex and then the
        // nickname are submitted there, and finishing the second screen closes the first as well.
        Intent first = logInOnTheScreen("13800138099");
        ActivityController<RegisterFirstActivity> sexAndBirthday = Robolectric.buildActivity(RegisterFirstActivity.class, first).setup();
        sexAndBirthday.get().binding.ivFemale.performClick();
        sexAndBirthday.get().binding.tvNext.performClick();
        Intent second = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<RegisterSecondActivity> nickname = Robolectric.buildActivity(RegisterSecondActivity.class, second).setup();
        nickname.get().etNickName.setText("小雨");
        nickname.get().tvSubmit.performClick();
        waitFor(nickname.get()::isFinishing);
        assertEquals("小雨", server.accountByPhone("13800138099").nickName);
        assertTrue(sexAndBirthday.get().isFinishing());
        String main = "cn.lannenia.maybe.main.MainActivity";
        // After registering, the next screen started is the main screen.
        assertEquals(main, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        nickname.pause().stop().destroy();
        sexAndBirthday.pause().stop().destroy();

        // Logging out and back in with the same, now registered, number skips registration.
        AppConfig.logout();
        assertEquals(main, logInOnTheScreen("13800138099").getComponent().getClassName());
    }

    @Test
    public void aNewNumberThatLeavesTheRegistrationRegistersAtItsNextLogin() throws Exception {
        // The registration is left through its back button before it is finished. The next login
        // with that number still leads to RegisterFirstActivity.
        ActivityController<RegisterFirstActivity> left = Robolectric.buildActivity(RegisterFirstActivity.class,
                logInOnTheScreen("13800138098")).setup();
        left.get().binding.titleBar.btnBack.performClick();
        assertTrue(left.get().isFinishing());
        left.pause().stop().destroy();

        AppConfig.logout();
        assertEquals(RegisterFirstActivity.class.getName(), logInOnTheScreen("13800138098").getComponent().getClassName());
    }

    @Test
    public void wechatLoginSaysWhenWechatIsMissingAndLogsInOnTheAuthEvent() throws Exception {
        // Set before the screen opens, so the WeChat click below is not held back by the agreement
        // dialog.
        PreferenceUtils.putBoolean("login_agreement_checked", true);
        LoginPhoneActivity activity = openLoginScreen();
        activity.binding.tvWechatLogin.performClick();
        // No WeChat app is installed in the test environment, so the click only shows this toast.
        assertEquals(activity.getString(R.string.wechat_not_installed), ShadowToast.getTextOfLatestToast());

        WeChatAuthEvent event = new WeChatAuthEvent();
        // The state marks the event as the phone login screen's WeChat auth. The screen then logs
        // in on the backend with the token and openid the event carries.
        event.state = "WX_STATE_GET_AUTH_PHONE_LOGIN";
        event.accessToken = "wx-access-token";
        event.openId = "wx-open-id";
        EventBus.getDefault().post(event);
        waitFor(AppConfig::isLoggedIn);
        // The backend's WeChat login (login_type 1) made the account of this openid.
        assertEquals("wx-open-id", server.accountByToken(ApiRequest.getToken(context)).openId);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void verifyCodeScreenSendsTheCodeAndLogsInOnAFullCode() throws Exception {
        // Built straight from an intent with the phone extra, not through the route.
        Intent intent = new Intent(context, VerifyCodeActivity.class).putExtra("phone", PHONE);
        ActivityController<VerifyCodeActivity> c = Robolectric.buildActivity(VerifyCodeActivity.class, intent).setup();
        controller = c;
        VerifyCodeActivity activity = c.get();
        assertEquals("验证码已发送到 138 0013 8000", activity.mTvSendTips.getText().toString());

        // The code is requested only on this click, and the wait then reads the code the server
        // issued.
        activity.mTvSendVerifyCode.performClick();
        waitFor(() -> server.codeFor(PHONE) != null);
        activity.mVerificationCodeView.getEditText().setText(server.codeFor(PHONE));
        waitFor(AppConfig::isLoggedIn);
        assertNotEquals(null, ApiRequest.getToken(context));
        // After the login the screen reports RESULT_OK to whatever started it and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
