/*
 * Checks that VideoDatingActivity's blind-date list shows a room another user opened on the stub
 * backend. The login helper runs the code flow, saves the token and returns the uid the server
 * holds for that phone. The test opens a room for the first user and then logs in the second as
 * the viewer.
 */
package cn.lannenia.rose.blinddate;

import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;
import core.lib.app.room.list.BlindDateListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ApiServer;

/** The video-dating page lists the blind-date rooms other hosts have open. */
@RunWith(RobolectricTestRunner.class)
public class VideoDatingActivityTest {
    private ApiServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private long login(String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        ApiClient.getInstance().post(ApiPaths.SEND_CODE, params, null, new ResponseType<>(Object.class)).blockingSubscribe();
        params.put("code", server.codeFor(phone));
        JsonObject login = ApiClient.getInstance()
                .post(ApiPaths.LOGIN, params, null, new ResponseType<>(JsonObject.class)).blockingFirst();
        ApiRequest.saveToken(RuntimeEnvironment.getApplication(), login.get("token").getAsString());
        // The uid comes from the server's account record, not from the login answer.
        return server.accountByPhone(phone).uid;
    }

    @Test
    public void listsTheOpenRooms() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        // The room is opened for the first user; logging in the second user afterward makes that
        // user's token the saved one.
        long room = server.openRoseRoom(login("13800138091"));
        login("13800138092");

        VideoDatingActivity activity = Robolectric.buildActivity(VideoDatingActivity.class).setup().get();
        // Runs pending main-thread work so the pages and their child fragments are added before
        // the search.
        shadowOf(Looper.getMainLooper()).idle();
        BlindDateListFragment found = null;
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : page.getChildFragmentManager().getFragments()) {
                // The list fragment sits in a page's child fragment manager, so both levels are
                // searched; if several match, the last one wins.
                found = child instanceof BlindDateListFragment ? (BlindDateListFragment) child : found;
            }
        }
        // Copied into a final local because the lambda below needs one and found is reassigned.
        BlindDateListFragment list = found;
        waitFor(() -> !list.adapter.getData().isEmpty());
        assertEquals(1, list.adapter.getData().size());
        // The adapter holds room_id as a string, so the opened room's id is compared as text.
        assertEquals(String.valueOf(room), list.adapter.getData().get(0).room_id);
    }
}
