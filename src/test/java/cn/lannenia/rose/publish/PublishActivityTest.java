/*
 * Tests publishing against a local ApiServer; setUp logs in through UserProfileActivityTest.login
 * and marks the account a host. publish builds PublishActivity in image mode with one picture path
 * and fixed text, and clicks the view showing "发布". It then runs the PublishService the screen
 * started by hand, since Robolectric only records started services. The first test checks the post
 * the server received. The second watches the shared PublishButton across a good post and a
 * failing one.
 */
package cn.lannenia.rose.publish;

import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.common.net.client.ApiClient;

import cn.lannenia.rose.main.view.PublishButton;
import cn.lannenia.rose.my.profile.UserProfileActivityTest;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ApiServer;

/** A matchmaker composes a post of pictures; the publish service uploads them and posts it. */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {
    private ApiServer server;
    private long me;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        me = UserProfileActivityTest.login(server, "13600136030", "红娘");
        server.setRoseHost(me);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Depth-first search, children in order, for the first TextView whose text has exactly these
     * characters; null when none has. contentEquals compares characters only, so spans on the text
     * make no difference.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the picture with the text, taps "发布" and runs the publish service the screen starts. */
    private static void publish(File picture) {
        PublishActivity activity = Robolectric.buildActivity(PublishActivity.class).setup().get();
        activity.switchMode(PublishActivity.MediaState.getImageState());
        // Wrapped in an ArrayList so the adapter gets a list it can change; the singletonList
        // itself throws on any change.
        activity.imageAdapter.setItems(new ArrayList<>(Collections.singletonList(picture.getPath())));
        activity.mEtContent.setText("今晚八点开播");
        withText(activity.getWindow().getDecorView(), "发布").performClick();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // create() then startCommand with flags 0 and start id 1, as for a first start, so
        // onStartCommand receives the intent the screen built.
        Robolectric.buildService(PublishService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void publishingPostsThePicturesAndText() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p1.jpg");
        // Four bytes are enough, since only the post is checked and not the picture's content.
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        publish(picture);
        waitFor(() -> server.posts().size() == 1);
        JsonObject post = server.posts().get(0);
        assertEquals(me, post.get("uid").getAsLong());
        assertEquals("今晚八点开播", post.get("content").getAsString());
        assertEquals(1, post.getAsJsonArray("images").size());
    }

    @Test
    public void publishButtonShowsTheFailedIconAfterAFailedPostOnly() throws Exception {
        // The same button object is read after both publishes below, so its state carries from the
        // good post to the failed one.
        PublishButton button = PublishButton.getInstance(RuntimeEnvironment.getApplication());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p2.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        publish(picture);
        waitFor(() -> button.status == 4);
        // The two-second idle lets delayed main-thread work run before the failed icon is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, server.posts().size());
        assertEquals(View.GONE, button.mIvPublishFailed.getVisibility());

        // the chosen picture is gone before its upload: the post fails
        Files.delete(picture.toPath());
        publish(picture);
        waitFor(() -> button.status == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Still one post: the failed publish added none.
        assertEquals(1, server.posts().size());
        assertEquals(View.VISIBLE, button.mIvPublishFailed.getVisibility());
    }
}
