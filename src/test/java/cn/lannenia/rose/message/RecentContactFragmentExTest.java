/*
 * Drives the recent-contact list against a local ApiServer stub and the NimCloud IM client. Two
 * accounts are logged in on the stub, and only the second also goes through roseSignIn. The first
 * then sends the second one IM text and one backend greeting. The fragment is attached to a plain
 * activity and polled until its adapter holds the fixed entrances plus the chat, with the greet
 * entrance showing one unread item. tearDown destroys the activity, then stops the stub, then logs
 * out of IM.
 */
package cn.lannenia.rose.message;

import static cn.lannenia.maybe.TestSupport.roseLogin;
import static cn.lannenia.maybe.TestSupport.roseSignIn;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import app.chat2.RecentContactItem;
import app.core.common.net.client.ApiClient;

import cn.lannenia.rose.bean.UserInfo;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.List;

import lib.app.main.message.wrapper.CombineWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.ApiServer;

/** The rose recent-contact list: the backend's entrances first (with unread counts), then the IM chats. */
@RunWith(RobolectricTestRunner.class)
public class RecentContactFragmentExTest {
    private ApiServer server;
    private ActivityController<FragmentActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
        NimCloud.logout();
    }

    @Test
    public void showsEntrancesThenChats() throws Exception {
        // Port 0 lets the stub pick a free port. The client is pointed at the base URL it reports,
        // so this has to happen before any request is made.
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        UserInfo other = roseLogin(server, "13600136020");
        UserInfo me = roseSignIn(roseLogin(server, "13600136021"));
        NimCloud.send(NimCloud.createMessage(String.valueOf(other.uid), String.valueOf(me.uid), SessionTypeEnum.P2P,
                MsgTypeEnum.text, "你好", null));
        server.greet(other.uid, me.uid, "在吗");

        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        RecentContactFragmentEx list = new RecentContactFragmentEx();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();

        String chat = String.valueOf(other.uid);
        // More than four rows means the four fixed entrances plus at least one chat. The unread
        // check waits until the greeting has reached the entrance at index 2, not just until the
        // rows exist.
        waitFor(() -> list.adapter.getData().size() > 4 && list.adapter.getData().get(2).getUnreadNum() == 1);
        List<RecentContactItem> rows = list.adapter.getData();
        assertEquals(4, list.getFixedItemCount());
        assertEquals("/message/greet", rows.get(2).getContactId());
        assertEquals("在吗", rows.get(2).getMessage().toString());
        // The IM chat is found by contact id rather than by position, because only the entrances
        // have fixed slots at the top. If no row matches, get() throws and the test fails.
        RecentContactItem row = rows.stream().filter(r -> chat.equals(r.getContactId())).findFirst().get();
        assertEquals("你好", row.getMessage().toString());
        assertEquals(true, rows.get(0) instanceof CombineWrapper);
    }
}
