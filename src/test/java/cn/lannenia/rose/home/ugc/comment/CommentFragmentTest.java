/*
 * Drives the comment screen of one post against a local stub backend. setUp points the API client
 * at the server and logs in a first user, who is made host and publishes an image post; it then
 * reads back that post's id and logs in a second user. The test hosts CommentFragment in a bare
 * activity with the post id as its "id" argument, types into the publish dialog and taps send. It
 * then waits until the list holds that comment under the second user's nickname. tearDown stops
 * the server after each test.
 */
package cn.lannenia.rose.home.ugc.comment;

import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;

import cn.lannenia.rose.my.profile.UserProfileActivityTest;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ApiServer;

/** Comments on a post: an empty list opens the input, a sent comment shows in the list. */
@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {
    private ApiServer server;
    private long postId;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        // The client must point at this server's base URL before any request is made, including
        // the logins below.
        ApiClient.setBaseUrl(server.baseUrl());
        long host = UserProfileActivityTest.login(server, "13600136040", "红娘");
        server.setRoseHost(host);
        // Headers are built after the host's login, so the publish request goes out in the host's
        // session and the post belongs to the host.
        Map<String, Object> headers = new RequestParams.Builder().build(RuntimeEnvironment.getApplication());
        ApiClient.getInstance().post(ApiUrls.PUBLISH, "{\"type\":\"IMAGE\",\"content\":\"周末相亲会\","
                + "\"images\":[{\"url\":\"http://127.0.0.1/x.jpg\",\"width\":1,\"height\":1}]}", headers,
                new ResponseType<>(String.class)).blockingSubscribe();
        // The server holds only the post just published, so index 0 is that post.
        postId = server.posts().get(0).get("post_id").getAsLong();
        // This login replaces the host as the current user, so the comment is sent by the second
        // user, which the nickname assertion checks.
        UserProfileActivityTest.login(server, "13600136041", "小明");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aSentCommentShowsInTheList() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putLong("id", postId);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // commitNow attaches the fragment at once, but the publish dialog and its edit text appear
        // later, so the test waits for both before typing.
        waitFor(() -> fragment.publishDialog != null && fragment.publishDialog.editText != null);

        fragment.publishDialog.editText.setText("我想报名");
        fragment.publishDialog.sendView.performClick();
        waitFor(() -> fragment.getListData().size() == 1);
        assertEquals("我想报名", fragment.getListData().get(0).content);
        assertEquals("小明", fragment.getListData().get(0).nick);
    }
}
