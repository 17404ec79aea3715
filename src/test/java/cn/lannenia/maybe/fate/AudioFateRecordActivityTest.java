/*
 * Adds two scenes, opens the scene picker, taps the second row, and checks that the recorder is
 * the screen it starts. The recorder is then built from that same intent. The test waits for the
 * tapped scene's topic to show, records with two clicks, and waits until the server holds one
 * saved clip for this account. That clip must carry the tapped scene's id.
 */
package cn.lannenia.maybe.fate;

import static cn.lannenia.maybe.TestSupport.findList;
import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppConfig;
import app.core.common.net.client.ApiClient;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.rose.R;
import stub.server.ApiServer;

/** The scene list opens the recorder of the tapped scene; the recorded clip is uploaded and saved with the scene. */
@RunWith(RobolectricTestRunner.class)
public class AudioFateRecordActivityTest {
    private static final String PHONE = "13300133000";
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        AppConfig.logout();
        AppConfig.saveAccount(maybeLogin(server, PHONE), true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tappedSceneIsRecordedAndSaved() throws Exception {
        server.addAudioScene("清晨", "早安问候");
        // Only the second scene's id is kept, because row 1 is tapped and the saved clip must
        // point at that scene.
        long park = server.addAudioScene("公园", "散步的话题");
        AudioSceneSelectActivity list = Robolectric.buildActivity(AudioSceneSelectActivity.class, new Intent()).setup().visible().get();
        RecyclerView rows = findList(list.getWindow().getDecorView());
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // Empties the queue of started screens, so the intent read after the tap is the one the
        // tap started, not one queued while the list opened.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AudioFateRecordActivity.class.getName(), started.getComponent().getClassName());

        // The recorder is built after this grant, so it starts with the microphone permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioFateRecordActivity record = Robolectric.buildActivity(AudioFateRecordActivity.class, started).setup().get();
        android.widget.TextView desc = record.findViewById(R.id.tv_scene_desc);
        waitFor(() -> "散步的话题".equals(desc.getText().toString()));
        View recordView = record.findViewById(R.id.record_view);
        // The test relies on these two clicks to record a clip and finish it; the wait below then
        // looks for exactly one saved clip.
        recordView.performClick();
        recordView.performClick();
        // savedFates is keyed by uid, so the uid is read from the server's record of this phone.
        long uid = server.accountByPhone(PHONE).uid;
        waitFor(() -> server.savedFates(uid).size() == 1);
        JsonObject fate = server.savedFates(uid).get(0);
        assertEquals(park, fate.get("scene_id").getAsLong());
        assertEquals(1, fate.get("topic_id").getAsLong());
    }
}
