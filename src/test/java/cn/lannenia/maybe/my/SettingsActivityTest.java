/*
 * Tests the signed-in user's info request and the logout and login steps that SettingsActivity
 * provides. setUp logs in on a local ApiServer and saves the account. The test fetches the user
 * info, saves it and signs in the IM with it. It then logs out through SettingsActivity from a
 * plain host Activity and checks the intent that startLogin starts.
 */
package cn.lannenia.maybe.my;

import static cn.lannenia.maybe.TestSupport.waitFor;
import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.chat.AccountManager;
import app.config.AppConfig;
import app.core.common.net.client.ApiClient;
import app.core.common.net.callback.ResponseCallback;

import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.bean.UserInfo;
import cn.lannenia.maybe.login.LoginPhoneActivity;
import cn.lannenia.maybe.user.request.UserInfoRequest;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.ApiServer;

/** The signed-in user's info from the backend, and logging out back to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Used both to log in and to look up the server's record of the same account.
     */
    private static final String PHONE = "13900139000";
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        // Clears any account from earlier tests before this one is saved.
        AppConfig.logout();
        // Phone login through the backend stand-in; the account store keeps what it returns.
        AccountInfo account = maybeLogin(server, PHONE);
        AppConfig.saveAccount(account, true);
    }

    @After
    public void tearDown() {
        // Only the server is stopped here; the test itself logs out.
        server.stop();
    }

    @Test
    public void userInfoThenExpiredLoginLogsOutAndOpensLogin() throws Exception {
        // Holds the result delivered to the callback, which the waitFor below polls.
        AtomicReference<UserInfo> info = new AtomicReference<>();
        // Only onSuccess is overridden, so the test relies on the request succeeding.
        new UserInfoRequest(RuntimeEnvironment.getApplication()).request(new ResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                info.set(data);
            }
        });
        waitFor(() -> info.get() != null);
        long uid = server.accountByPhone(PHONE).uid;
        assertEquals(uid, info.get().uid);
        // The IM account id is the uid as a string; for example, uid 5 gives "5".
        assertEquals(String.valueOf(uid), info.get().im_account.accid);

        // The main screen keeps the user info it fetched; its IM account signs the IM in.
        AppConfig.saveUserInfo(info.get());
        // The IM is signed in from the user info saved just above.
        AccountManager.login(null);
        assertTrue(AccountManager.isLoggedIn());
        // A plain Activity is enough as the host for logout and startLogin.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Activity top = screen.get();
        SettingsActivity.logout(top);
        // A single logout call clears both the app's login and the IM login.
        assertFalse(AppConfig.isLoggedIn());
        assertFalse(AccountManager.isLoggedIn());

        SettingsActivity.startLogin(top);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(LoginPhoneActivity.class.getName(), intent.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK clears the existing task, so the login screen does not sit on
        // top of old screens.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        screen.pause().stop().destroy();
    }
}
