/*
 * Records and saves one clip through AudioFateRecordActivity, built directly from a scene that
 * carries only the added scene's id. It then opens FateHistoryActivity and checks that its one row
 * starts with the scene name and the topic, joined and followed by two spaces.
 */
package cn.lannenia.maybe.fate;

import static cn.lannenia.maybe.TestSupport.findList;
import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppConfig;
import app.core.common.net.client.ApiClient;
import cn.lannenia.maybe.bean.AudioSceneItem;
import cn.lannenia.rose.R;
import stub.server.ApiServer;

/** "/me/audio_fate_history" lists the clips the user recorded and saved, with their scene and topic. */
@RunWith(RobolectricTestRunner.class)
public class FateHistoryActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        AppConfig.logout();
        AppConfig.saveAccount(maybeLogin(server, "13300133002"), true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheSavedClips() throws Exception {
        AudioSceneItem scene = new AudioSceneItem();
        // Only the id is set. The wait on the topic text below shows the recorder filling in the
        // topic from the server.
        scene.id = server.addAudioScene("公园", "散步的话题");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioFateRecordActivity record = Robolectric.buildActivity(AudioFateRecordActivity.class,
                new Intent().putExtra("scene", scene)).setup().get();
        TextView topic = record.findViewById(R.id.tv_scene_desc);
        waitFor(() -> "散步的话题".equals(topic.getText().toString()));
        View recordView = record.findViewById(R.id.record_view);
        recordView.performClick();
        recordView.performClick();
        // AppConfig.getUid() gives the uid of the account saved in setUp, so this is the saved
        // list of the user who recorded.
        waitFor(() -> server.savedFates(AppConfig.getUid()).size() == 1);

        // The history screen opens only after the save is confirmed, so its list must hold exactly
        // that one clip.
        FateHistoryActivity page = Robolectric.buildActivity(FateHistoryActivity.class, new Intent()).setup().visible().get();
        RecyclerView rows = findList(page.getWindow().getDecorView());
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        TextView row = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_scene);
        // Only the start of the text is checked, because the row goes on after the second pair of
        // spaces. The full text is passed as the failure message.
        assertTrue(row.getText().toString(), row.getText().toString().startsWith("公园  散步的话题  "));
    }
}
