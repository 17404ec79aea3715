/*
 * Feeds URI strings to DeepLinkHandler.handleUri with a null second argument and checks which
 * activity the application started. An https link opens WebViewActivity with the URL as an extra,
 * while an unknown wlmaybe link and a blank string return false. A group-chat link returns true at
 * once but starts GroupChatActivity only after group info arrives from the local ApiServer, hence
 * waitFor; an unknown group shows a toast instead. A single-chat link whose uid is "abc" is
 * accepted but opens nothing.
 */
package app.deeplink;

import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.core.common.net.client.ApiClient;
import cn.lannenia.maybe.WebViewActivity;
import cn.lannenia.maybe.message.group.ui.GroupChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiServer;

/**
 * Links through DeepLinkHandler: web pages, unknown links, the group chat after its info loads, and a single-chat link
 * whose uid is not a number.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkHandlerTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Takes and removes the oldest intent recorded by the shadow application, or returns null when
     * there is none; calling it drains intents so later checks see only new ones.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void webLinkOpensWebScreen() {
        String page = "https://example.org/help?from=push";
        // true means the link was handled; idling then lets the queued start run.
        assertTrue(DeepLinkHandler.handleUri(page, null));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = nextStarted();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(page, next.getStringExtra("url"));

        assertFalse(DeepLinkHandler.handleUri("wlmaybe://no/such/link", null));
        assertFalse(DeepLinkHandler.handleUri("  ", null));
    }

    @Test
    public void groupChatLinkOpensTheGroupOnceItsInfoLoads() throws InterruptedException {
        server.addGroup(7, "team7", "Hikers");
        // Sets up a WebViewActivity before handling the link and drains any intent recorded during
        // that setup.
        Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", "https://example.org/")).setup();
        nextStarted();

        assertTrue(DeepLinkHandler.handleUri("wlmaybe://chat/group_chat?group_id=7&group_im_id=team7&group_name=Hikers", null));
        Intent[] opened = new Intent[1];
        // The one-slot array lets the lambda keep the intent it polled; waitFor retries until one
        // appears.
        waitFor(() -> (opened[0] = nextStarted()) != null);
        assertEquals(GroupChatActivity.class.getName(), opened[0].getComponent().getClassName());
        // The extras carry group_id as the long 7, the group name under "nick", and the IM id.
        assertEquals(7L, opened[0].getLongExtra("group_id", 0));
        assertEquals("Hikers", opened[0].getStringExtra("nick"));
        assertEquals("team7", opened[0].getStringExtra("group_im_id"));
        // Building the screen from that intent shows the group name as its title, and the screen
        // does not finish itself.
        GroupChatActivity screen = Robolectric.buildActivity(GroupChatActivity.class, opened[0]).setup().get();
        assertEquals("Hikers", screen.mTvTitle.getText().toString());
        assertFalse(screen.isFinishing());

        // a group the backend does not know: its refusal is shown, nothing opens
        assertTrue(DeepLinkHandler.handleUri("wlmaybe://chat/group_chat?group_id=8&group_im_id=team8", null));
        waitFor(() -> "群不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
    }

    @Test
    public void singleChatLinkWithNonNumericUidOpensNothing() {
        Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", "https://example.org/")).setup();
        nextStarted();

        // The link is accepted even though uid "abc" is not a number; after idling, no activity
        // was started.
        assertTrue(DeepLinkHandler.handleUri("wlmaybe://chat/p2p?uid=abc&nim_id=n7&nick_name=Ann", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
    }
}
