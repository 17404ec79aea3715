/*
 * Checks TrendPostActivity against a fresh stub backend: a logged-in user types text and taps
 * post, and the backend's trend list shows what arrived. The first test logs in through the raw
 * code flow, and the second reuses TestSupport's login token. The second test taps twice and
 * checks that only one trend is stored.
 */
package cn.lannenia.maybe.trend.ui;

import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ApiServer;

/** Publishing a text trend: the text reaches the backend and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class TrendPostActivityTest {
    private ApiServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void textTrendIsPublished() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        Map<String, Object> phone = new HashMap<>();
        phone.put("phone", "13800138061");
        // Asks for a code, reads it from the stub server and logs in; the saved token is the login
        // the post goes out under.
        ApiClient.getInstance().post(ApiPaths.SEND_CODE, phone, null, new ResponseType<>(Object.class)).blockingSubscribe();
        phone.put("code", server.codeFor("13800138061"));
        JsonObject login = ApiClient.getInstance()
                .post(ApiPaths.LOGIN, phone, null, new ResponseType<>(JsonObject.class)).blockingFirst();
        ApiRequest.saveToken(RuntimeEnvironment.getApplication(), login.get("token").getAsString());

        TrendPostActivity activity = Robolectric.buildActivity(TrendPostActivity.class).setup().get();
        activity.binding.etContent.setText("hello trend");
        // The post button is enabled once the content has text.
        assertTrue(activity.binding.trendPostTxt.isEnabled());
        activity.binding.trendPostTxt.performClick();
        // The activity finishes once the post is done, so waiting on isFinishing also waits out
        // the request.
        waitFor(() -> activity.isFinishing());
        assertTrue(activity.isFinishing());
        assertEquals(1, server.trends().size());
        assertEquals("hello trend", server.trends().get(0).get("content").getAsString());
    }

    @Test
    public void aSecondTapWhilePostingPublishesNothingMore() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        ApiRequest.saveToken(RuntimeEnvironment.getApplication(), maybeLogin(server, "13800138062").token);

        TrendPostActivity activity = Robolectric.buildActivity(TrendPostActivity.class).setup().get();
        activity.binding.etContent.setText("only once");
        activity.binding.trendPostTxt.performClick();
        // The second tap comes while the first request may still be running.
        activity.binding.trendPostTxt.performClick();
        waitFor(() -> activity.isFinishing());
        // After the screen closes, the main looper is idled 100 times with a 10 ms sleep each,
        // about a second, so a request from the second tap has time to land before the count.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly one stored trend means the second tap sent nothing.
        assertEquals(1, server.trends().size());
    }
}
