/*
 * Drives SplashActivity against a local ApiServer. The first test refuses and then accepts the
 * consent dialog, and checks the remote config and launch ad stored once the replies arrive. The
 * second waits out the splash with no login. The third logs in and follows the launch ad through
 * its countdown, its skip and its detail link. Backend replies come on other threads, so runFor
 * mixes real sleeps with looper time.
 */
package cn.lannenia.maybe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.config.AppConfig;
import app.core.common.PreferenceUtils;
import app.core.common.UrlHelper;
import app.core.common.net.client.ApiClient;
import app.core.main.config.PickupSettings;
import cn.lannenia.maybe.login.LoginPhoneActivity;
import cn.lannenia.maybe.main.MainActivity;
import cn.lannenia.maybe.my.SettingsActivity;
import cn.lannenia.rose.R;
import stub.server.ApiServer;

/** Jobs of the start: the privacy consent, remote config and launch ad, the way on to the login or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // Clears any saved account so a test is logged in only when it logs in itself.
        AppConfig.logout();
        // These grants keep the start from stopping at a permission request in any test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SplashActivity launch() {
        // Each call builds a new SplashActivity and idles the looper, so a dialog or an activity
        // started from onCreate can be inspected at once.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /** Lets the main looper run for the given time, with the backend's answers coming in meanwhile. */
    private static void runFor(long millis) throws InterruptedException {
        // Each 100 ms of looper time gets 20 ms of real time; runFor(1000) makes ten rounds, 200
        // ms real and 1000 ms on the looper.
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void firstLaunchAsksConsentThenLoadsConfigAndAd() throws Exception {
        SplashActivity refused = launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // Disagreeing finishes the splash and stores no consent.
        privacy.findViewById(R.id.privacy_disagree).performClick();
        assertTrue(refused.isFinishing());
        assertFalse(PickupSettings.isPrivacyAgreed());

        // The config and ad are set on the server before the second start, so they are fetched
        // once consent is given.
        server.setInitInfo("{\"image_host\":\"http://img.test/\",\"snapshot\":{}}");
        server.setLaunchScreen("http://img.test/ad.png", "wlmaybe://main/tab?index=1", "Look", 9, 5);
        launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree).performClick();
        assertTrue(PickupSettings.isPrivacyAgreed());
        assertFalse(MainApplication.getInstance().agreementPending);
        // Lets the config and ad requests finish before the stored values are read.
        runFor(1000);
        assertEquals("http://img.test/", UrlHelper.getConfig().image_host);
        assertTrue(PreferenceUtils.getString("KEY_LAUNCH_SCREEN").contains("ad.png"));

        // The reset leaves only dialogs from the third start to check; with consent stored, none
        // shows.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutLoginThePhoneLoginOpensAfterTheWait() throws Exception {
        PickupSettings.setPrivacyAgreed();
        launch();
        // 3.5 s of looper time covers the splash wait; with no saved account the next screen is
        // phone login with one_key_login set.
        runFor(3500);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("one_key_login", false));
    }

    @Test
    public void operatorsAdShowsOnTheNextStartAndItsLinkOpensFromTheMainScreen() throws Exception {
        PickupSettings.setPrivacyAgreed();
        AppConfig.saveAccount(TestSupport.maybeLogin(server, "13700137050"), true);
        server.setLaunchScreen("http://127.0.0.1:1/ad.png", "wlmaybe://me/setting", "Look", 9, 3);
        // no ad yet: the start fetches it and goes on to the main screen
        launch();
        // The first logged-in start has no stored ad yet, so it fetches one and still goes on to
        // MainActivity.
        runFor(1600);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the ad counts down and goes on by itself
        SplashActivity splash = launch();
        // After 1200 ms the skip label shows 2 as the remaining count; 2000 ms more takes the
        // splash on to MainActivity by itself.
        runFor(1200);
        TextView skip = splash.findViewById(R.id.skip_text);
        assertEquals(splash.getString(R.string.waiting_ignore_ad, "2"), skip.getText().toString());
        runFor(2000);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // or on a tap of skip
        launch().findViewById(R.id.skip_text).performClick();
        // The tap on skip just before this moves on at once, without waiting for the countdown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // its details: the main screen opens, then the ad's screen
        launch().findViewById(R.id.detail_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(app).getNextStartedActivity();
        ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class, main).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        opened.pause().stop().destroy();
    }
}
