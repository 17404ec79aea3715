/*
 * Takes the login chooser through a WeChat login against a local stub backend, starting logged out
 * with a faked connected network. Under Robolectric the tap on the WeChat button only yields the
 * not-installed toast. The test then posts the auth result itself on the default EventBus. For an
 * openid the server does not know, the chooser starts the phone screen with the login type and
 * openid. The test builds that screen from the started intent, requests and enters a code, and
 * checks that the logged-in account holds both the openid and the phone.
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
import android.view.View;

import app.core.common.net.client.ApiClient;
import app.core.main.account.AccountUtils;
import app.core.main.api.ApiRequest;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiServer;

/** The rose login chooser: no WeChat app is reported; a WeChat result for a new openid binds a phone, then logs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private ApiServer server;
    private ActivityController<LoginActivity> chooser;
    private ActivityController<LoginPhoneActivity> phone;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        // Clearing the saved account makes the chooser start logged out.
        AccountUtils.clear();
        // A connected Wi-Fi network is set on the shadowed ConnectivityManager, so the screens see
        // a network when they check for one before a request.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        chooser.pause().stop().destroy();
        // The phone screen is built only once the test reaches it, so it can still be null here.
        if (phone != null) {
            phone.pause().stop().destroy();
        }
        server.stop();
    }

    /** A tap well after the last one (not a double tap), then the main looper runs. */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wechatResultForANewOpenIdBindsAPhoneAndLogsIn() throws Exception {
        chooser = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = chooser.get();
        click(activity.findViewById(R.id.iv_login_wx));
        // The toast text is the app's own resource string, so the assertion follows any change to
        // its wording.
        assertEquals(activity.getString(R.string.wechat_not_installed), ShadowToast.getTextOfLatestToast());

        WeChatAuthEvent event = new WeChatAuthEvent();
        event.state = "wx_login";
        event.accessToken = "wx-token";
        event.openId = "wx-open-1";
        // Posting on the default bus reaches the chooser only while it is subscribed, so the
        // activity must still be running here.
        EventBus.getDefault().post(event);
        // A one-element array lets the lambda keep the intent it polls, because a lambda cannot
        // assign a local variable; getNextStartedActivity removes what it returns, so the first
        // non-null result must be kept.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(LoginPhoneActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("wx_login", next[0].getStringExtra("login_type"));
        assertEquals("wx-open-1", next[0].getStringExtra("openid"));

        // The phone screen binds a phone to the WeChat account (WX_LOGIN).
        phone = Robolectric.buildActivity(LoginPhoneActivity.class, next[0]).setup();
        LoginPhoneActivity bind = phone.get();
        // The phone form lives in a fragment whose views are bound after setup, so the test waits
        // before typing into it.
        waitFor(() -> bind.verifyCodeFragment.mEditPhone != null);
        bind.verifyCodeFragment.mEditPhone.setText("13500135000");
        click(bind.verifyCodeFragment.mBtnIdentify);
        // The server creates the code only when the asynchronous code request arrives, so the test
        // waits for it before reading it.
        waitFor(() -> server.codeFor("13500135000") != null);
        bind.verifyCodeFragment.mEtIdentifyCode.setText(server.codeFor("13500135000"));
        click(bind.mLoginPhone);
        waitFor(AccountUtils::isLoggedIn);
        // The token of the new session maps to one server account holding both the openid and the
        // phone, so the phone was bound to the WeChat account.
        assertEquals("wx-open-1", server.accountByToken(ApiRequest.getToken(bind)).openId);
        assertEquals("13500135000", server.accountByToken(ApiRequest.getToken(bind)).phone);
        assertTrue(bind.isFinishing());
    }
}
