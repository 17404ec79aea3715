/*
 * Checks the SMS login screen against a local stub backend, starting logged out with a faked
 * connected network. The test enters the number with a country prefix and spaces, asks for a code,
 * and waits until the server holds a code for the bare number and the button counts down. It then
 * sends a wrong code and expects the server's refusal as a toast, with nobody logged in. Finally
 * it sends the right code and checks that the saved token and uid and the IM account all match the
 * server's new account, and that profile completion opens.
 */
package cn.lannenia.rose.login;

import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import app.core.common.net.client.ApiClient;
import app.core.main.account.AccountUtils;
import app.core.main.api.ApiRequest;

import com.netease.nimlib.sdk.NimCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiServer;

/** The rose phone login: the SMS form asks the backend for a code, a wrong code is refused, the right one logs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginPhoneActivityTest {
    private static final String PHONE = "13900139000";

    private ApiServer server;
    private ActivityController<LoginPhoneActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        AccountUtils.clear();
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /** A tap, then the main looper runs (ButterKnife lets the next tap through once it has). */
    private static void click(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void codeFromBackendLogsInAndOpensProfileCompletion() throws Exception {
        controller = Robolectric.buildActivity(LoginPhoneActivity.class).setup();
        LoginPhoneActivity activity = controller.get();
        waitFor(() -> activity.verifyCodeFragment.mEditPhone != null);
        VerifyCodeFragment form = activity.verifyCodeFragment;
        // The login button starts disabled and is enabled below only after a phone and a code are
        // in the form.
        assertTrue(!activity.mLoginPhone.isEnabled());

        form.mEditPhone.setText("+86 139 0013 9000");
        click(form.mBtnIdentify);
        // The server files the code under the bare number, so this wait also proves the form
        // dropped the prefix and spaces; the button stays disabled while it shows the countdown
        // checked next.
        waitFor(() -> server.codeFor(PHONE) != null && !form.mBtnIdentify.isEnabled());
        assertTrue(form.mBtnIdentify.getText().toString().endsWith("秒后重发"));
        String code = server.codeFor(PHONE);

        // A wrong code: the backend's refusal is shown and nobody is logged in.
        form.mEditPhone.setText(PHONE);
        // The wrong code differs from the real one only in its first character: a code starting
        // with 1 gets a 2 there, any other gets a 1, so 1234 becomes 2234 and 5678 becomes 1678.
        form.mEtIdentifyCode.setText(code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
        assertTrue(activity.mLoginPhone.isEnabled());
        click(activity.mLoginPhone);
        // The toast text is the backend's refusal message, and the wait lasts until the
        // asynchronous login reply has been shown.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!AccountUtils.isLoggedIn());

        form.mEtIdentifyCode.setText(code);
        click(activity.mLoginPhone);
        waitFor(AccountUtils::isLoggedIn);
        ApiServer.Account account = server.accountByPhone(PHONE);
        assertEquals(account.token, ApiRequest.getToken(activity));
        assertEquals(account.uid, AccountUtils.getUid());
        // The IM login uses the uid written as a decimal string as its account name.
        assertEquals(String.valueOf(account.uid), NimCloud.getLoginAccount());
        // A new account has no sex yet: profile completion opens and the login screen closes.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.lannenia.rose.login.CompleteUserInfoActivity", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
