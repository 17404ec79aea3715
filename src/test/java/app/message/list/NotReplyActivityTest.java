/*
 * Signs three accounts into a stub server and sends direct IM messages: cold writes to me, warm
 * writes to me, and me replies only to warm. The not_reply route then opens NotReplyActivity,
 * whose list must hold only cold's chat. Tapping that row must start a screen whose nim_id extra
 * is cold's uid. tearDown clears the shared recent-contact repository and signs out, so no
 * contacts or session carry into later tests.
 */
package app.message.list;

import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.maybeSignIn;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.chat2.ChatItem;
import app.config.AppConfig;
import app.core.common.net.client.ApiClient;
import app.deeplink.Navigator;
import cn.lannenia.maybe.bean.AccountInfo;
import stub.server.ApiServer;

/** The unreplied-chats entry lists the chats still awaiting my reply; a tap opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class NotReplyActivityTest {
    private ApiServer server;

    @After
    public void tearDown() {
        // RecentContactRepository is a singleton, so contacts left here would show in the next
        // test.
        RecentContactRepository.getInstance().clear();
        NimCloud.logout();
        AppConfig.logout();
        server.stop();
    }

    /**
     * Both ends use the account's uid as its IM account id.
     */
    private static void send(AccountInfo from, AccountInfo to, String text) {
        NimCloud.send(NimCloud.createMessage(String.valueOf(from.uid), String.valueOf(to.uid), SessionTypeEnum.P2P,
                MsgTypeEnum.text, text, null));
    }

    @Test
    public void listsUnrepliedChatsAndOpensOne() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        AccountInfo cold = maybeLogin(server, "13500135070");
        AccountInfo warm = maybeLogin(server, "13500135071");
        // me signs in last, so the list is built for me.
        AccountInfo me = maybeSignIn(server, "13500135072");
        send(cold, me, "hi");
        send(warm, me, "hey");
        // Replying to warm takes warm off the unreplied list and leaves only cold.
        send(me, warm, "hello");

        Navigator.navigate("/message/not_reply", null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NotReplyActivity activity = Robolectric.buildActivity(NotReplyActivity.class, opened).setup().get();
        // Polls until exactly one chat is listed.
        waitFor(() -> activity.adapter.getData().size() == 1);
        assertEquals(String.valueOf(cold.uid), ((ChatItem) activity.adapter.getData().get(0)).getContactId());
        // Calls the row's click listener directly for position 0, with no view.
        activity.adapter.getOnItemClickListener().onItemClick(activity.adapter, null, 0);
        assertEquals(String.valueOf(cold.uid),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("nim_id"));
    }
}
