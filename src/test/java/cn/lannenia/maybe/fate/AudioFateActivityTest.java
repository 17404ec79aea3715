/*
 * Logs a new account in against a local ApiServer and adds one audio scene to it. It then opens
 * AudioFateActivity, waits for its list to load from that server, and lays the list out so the
 * first row's scene name can be read.
 */
package cn.lannenia.maybe.fate;

import static cn.lannenia.maybe.TestSupport.findList;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.AppConfig;
import app.core.common.net.client.ApiClient;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.rose.R;
import stub.server.ApiServer;

/** "/me/audio_fate" opens and lists the audio-fate scenes the backend holds. */
@RunWith(RobolectricTestRunner.class)
public class AudioFateActivityTest {
    private static final String PHONE = "13300133001";
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, and the client is pointed at the URL that server reports,
        // so the screen's requests go to it.
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        // Clears any account left from an earlier test before saving the one this phone logs in
        // with.
        AppConfig.logout();
        AppConfig.saveAccount(maybeLogin(server, PHONE), true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void opensAndListsScenes() throws Exception {
        server.addAudioScene("公园", "散步的话题");
        AudioFateActivity page = Robolectric.buildActivity(AudioFateActivity.class, new Intent()).setup().visible().get();
        RecyclerView rows = findList(page.getWindow().getDecorView());
        // The scenes arrive on another thread, so the main looper runs until the adapter has rows.
        // The count is then asserted to be exactly one, the scene added above.
        waitFor(() -> rows.getAdapter().getItemCount() != 0);
        assertEquals(1, rows.getAdapter().getItemCount());
        // The list is measured and laid out by hand at 1080x1920. Until it is laid out,
        // findViewHolderForAdapterPosition has no holder to return.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        TextView name = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_scene);
        assertEquals("公园", name.getText().toString());
    }
}
