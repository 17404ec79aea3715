/*
 * Checks that ChatMessageListPanel first shows the newest PAGE_SIZE messages of a one-to-one
 * session, and that loadHistoryBefore puts the remaining older ones above them. The test logs two
 * accounts into the local ApiServer and has one send 25 text messages to the other through
 * NimCloud. It then inflates the single-chat layout and builds the panel over a MessageProvider
 * for the sender. Each load is followed by idling the main looper, so queued work finishes before
 * the adapter is read.
 */
package app.core.chat.list;

import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.maybeSignIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.chat.list.MessageProvider;
import app.chat2.ChatItem;
import app.config.AppConfig;
import app.core.common.AppContext;
import app.core.common.net.client.ApiClient;
import cn.lannenia.im.R;
import stub.server.ApiServer;

/** History paging of a one-to-one chat: the newest page first, older pages above it, oldest on top. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageListPanelTest {

    private ApiServer server;

    @After
    public void tearDown() {
        NimCloud.logout();
        AppConfig.logout();
        server.stop();
    }

    @Test
    public void loadsNewestPageThenOlderPageAbove() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.init(context);
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        String other = maybeLogin(server, "13800138095").im_account.accid;
        String me = maybeSignIn(server, "13800138094").im_account.accid;
        // Sends 25 messages, m0 to m24, in order. The first page below holds rows 0 to 19 (m5 to
        // m24), which makes PAGE_SIZE 20 and leaves m0 to m4 for the history page.
        for (int i = 0; i < 25; i++) {
            NimCloud.send(NimCloud.createMessage(other, me, SessionTypeEnum.P2P, MsgTypeEnum.text, "m" + i, null));
        }
        View root = LayoutInflater.from(context).inflate(R.layout.fragment_single_chat, null);

        // The scheme callback does nothing; the test only reads the adapter's data.
        ChatMessageListPanel panel = new ChatMessageListPanel(new MessageProvider(null, other, SessionTypeEnum.P2P),
                root, scheme -> { });
        // Loading is queued on the paused main looper, and idle runs those tasks before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChatMessageListPanel.PAGE_SIZE, panel.adapter.getData().size());
        // The newest page is in ascending order: 25 - 20 = 5, so the top row is m5 and row 19 is
        // m24.
        assertEquals("m5", text(panel, 0));
        assertEquals("m24", text(panel, 19));

        // Asks for older history with the argument -1. After idling, the five older messages sit
        // above the first page, so row 0 is m0 and row 24 is still m24.
        panel.loadHistoryBefore(-1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, panel.adapter.getData().size());
        assertEquals("m0", text(panel, 0));
        assertEquals("m24", text(panel, 24));
    }

    /**
     * Reads a row as the toString of its ChatItem's message, which the assertions compare with the
     * content that was sent, "m" + i.
     */
    private static String text(ChatMessageListPanel panel, int row) {
        ChatItem item = panel.adapter.getData().get(row);
        return item.getMessage().toString();
    }
}
