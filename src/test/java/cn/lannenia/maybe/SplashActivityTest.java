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
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.core.common.PreferenceUtils;
import app.core.common.UrlHelper;
import app.core.common.net.client.ApiClient;
import app.core.feature.event.SchemeEvent;
import app.core.main.config.PickupSettings;
import cn.lannenia.maybe.login.LoginPhoneActivity;
import cn.lannenia.rose.R;
import stub.server.ApiServer;

/** Jobs of the start: the privacy consent, remote config and launch ad, the way on to the login. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private ApiServer server;
    private Application app;
    private final List<SchemeEvent> schemes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        AppConfig.logout();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onScheme(SchemeEvent event) {
        schemes.add(event);
    }

    private SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /** Lets the main looper run for the given time, with the backend's answers coming in meanwhile. */
    private static void runFor(long millis) throws InterruptedException {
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
        privacy.findViewById(R.id.privacy_disagree).performClick();
        assertTrue(refused.isFinishing());
        assertFalse(PickupSettings.isPrivacyAgreed());

        server.setInitInfo("{\"image_host\":\"http://img.test/\",\"snapshot\":{}}");
        server.setLaunchScreen("http://img.test/ad.png", "wlmaybe://main/tab?index=1", "Look", 9, 5);
        launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree).performClick();
        assertTrue(PickupSettings.isPrivacyAgreed());
        assertFalse(MainApplication.getInstance().agreementPending);
        runFor(1000);
        assertEquals("http://img.test/", UrlHelper.getConfig().image_host);
        assertTrue(PreferenceUtils.getString("KEY_LAUNCH_SCREEN").contains("ad.png"));

        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutLoginThePhoneLoginOpensAfterTheWait() throws Exception {
        PickupSettings.setPrivacyAgreed();
        launch();
        runFor(3500);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("one_key_login", false));
    }

    @Test
    public void cachedAdCountsDownAndItsLinkMovesOn() throws Exception {
        PickupSettings.setPrivacyAgreed();
        PreferenceUtils.putString("KEY_LAUNCH_SCREEN", "{\"image\":\"http://img.test/ad.png\","
                + "\"schema\":\"wlmaybe://main/tab?index=1\",\"schema_text\":\"Look\",\"id\":9,\"view_time\":5}");
        SplashActivity splash = launch();
        runFor(1200);
        TextView skip = splash.findViewById(R.id.skip_text);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals(splash.getString(R.string.waiting_ignore_ad, "4"), skip.getText().toString());

        splash.findViewById(R.id.detail_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("wlmaybe://main/tab?index=1", schemes.get(0).scheme);
        assertEquals(LoginPhoneActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
