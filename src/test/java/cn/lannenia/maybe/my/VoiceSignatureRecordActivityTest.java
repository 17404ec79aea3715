/*
 * Drives the voice-signature recorder end to end against a stub backend that is started before
 * each test and stopped after it. The static helpers start the server, point the API client at it
 * and store a logged-in account. The test grants the microphone permission and listens on the
 * default EventBus through Saved. It then taps the record view twice and waits for the event that
 * carries the uploaded signature.
 */
package cn.lannenia.maybe.my;

import static cn.lannenia.maybe.TestSupport.waitFor;
import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import app.config.AppConfig;
import app.core.common.net.client.ApiClient;

import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.bean.UserInfo;
import cn.lannenia.maybe.event.VoiceSignatureEvent;

import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.ApiServer;

/** The recorder: tap to record, tap to stop; the upload's url goes back on the bus and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSignatureRecordActivityTest {
    static final String PHONE = "13700137000";
    private ApiServer server;

    /** Starts the backend and logs PHONE in (the other profile tests use it too). */
    static ApiServer startAndLogin(String phone) throws Exception {
        // The server is started with 0 and then asked for its baseUrl, so the client follows
        // whatever address the server reports.
        ApiServer server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        startAndLoginAgain(server, phone);
        return server;
    }

    /** Logs another phone in on the running backend (the account store keeps the last one). */
    static void startAndLoginAgain(ApiServer server, String phone) throws Exception {
        // Logging out first makes the account saved below the only stored session.
        AppConfig.logout();
        AccountInfo account = maybeLogin(server, phone);
        AppConfig.saveAccount(account, true);
    }

    public static class Saved {
        /**
         * An AtomicReference because the subscriber may run on the thread that posted the event
         * while the test thread polls it; it stays null until the event arrives.
         */
        final AtomicReference<UserInfo.VoiceSignature> got = new AtomicReference<>();

        @Subscribe
        public void on(VoiceSignatureEvent event) {
            got.set(event.voiceSignature);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = startAndLogin(PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void recordingIsUploadedAndHandedBack() throws Exception {
        // Granted through Robolectric's shadow application before the activity is built, so the
        // permission is already held at the activity's first check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Saved saved = new Saved();
        EventBus.getDefault().register(saved);
        try {
            ActivityController<VoiceSignatureRecordActivity> controller =
                    Robolectric.buildActivity(VoiceSignatureRecordActivity.class, new Intent()).setup();
            VoiceSignatureRecordActivity activity = controller.get();
            android.view.View record = activity.findViewById(cn.lannenia.rose.R.id.record_view);
            // The first tap starts recording and the second stops it, which begins the upload.
            record.performClick();
            record.performClick();
            // Polls until the event is delivered; only then is signature non-null.
            waitFor(() -> saved.got.get() != null);
            UserInfo.VoiceSignature signature = saved.got.get();
            // A stored file under the event's url shows that the url handed back is the one the
            // backend kept.
            assertNotNull(server.maybeUploadedFile(signature.url));
            assertTrue(activity.isFinishing());
            controller.pause().stop().destroy();
        } finally {
            // The default EventBus is shared by the whole process, so the subscriber is removed
            // even when an assertion fails; otherwise it would keep receiving events in later
            // tests.
            EventBus.getDefault().unregister(saved);
        }
    }
}
