/*
 * Opens GreetActivity against a local ApiServer stub, with chat extras naming the partner, and
 * checks the two screens it can end on. When the stub records the accounts as friends, the
 * activity settles on a ChatMessageFragment. Text sent there is read back from the partner's IM
 * recent contacts after switching the IM login. When only the partner has greeted, the activity
 * shows a GreetFragment whose list holds the greetings in the order they were sent. Each test must
 * assign controller, because tearDown pauses it without a null check.
 */
package cn.lannenia.rose.message;

import static cn.lannenia.maybe.TestSupport.roseLogin;
import static cn.lannenia.maybe.TestSupport.roseSignIn;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import app.core.common.net.client.ApiClient;
import cn.lannenia.im.ChatService;
import cn.lannenia.rose.bean.UserInfo;
import d.g.a.a.ChatParamsBuilder;
import lib.core.im.ui.fragment.ChatMessageFragment;
import stub.server.ApiServer;

/** The rose chat (opened as /chat/greet): with a friend the text reaches the friend; else the greet screen shows the greetings. */
@RunWith(RobolectricTestRunner.class)
public class RoseChatTest {
    private ApiServer server;
    /**
     * Wildcard type so a GreetActivity controller, which the assignments show to be a
     * SingleChatExActivity subtype, can be kept for tearDown.
     */
    private ActivityController<? extends SingleChatExActivity> controller;
    private ServiceController<ChatService> service;
    private UserInfo me;
    private UserInfo other;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        other = roseLogin(server, "13600136090");
        me = roseSignIn(roseLogin(server, "13600136091"));
        // Only create is driven on the service. It is destroyed in tearDown before the IM logout.
        service = Robolectric.buildService(ChatService.class).create();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        service.destroy();
        NimCloud.logout();
        server.stop();
    }

    private Intent chatWith(Class<?> screen, UserInfo partner) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // The extras carry a nickname, an empty second argument, and the partner's uid both as
        // text and as a number.
        intent.putExtras(ChatParamsBuilder.build("小红", "", String.valueOf(partner.uid), partner.uid));
        return intent;
    }

    @Test
    public void friendsChatSendsTextThroughIm() throws Exception {
        server.makeFriends(me.uid, other.uid);
        ActivityController<GreetActivity> c = Robolectric.buildActivity(GreetActivity.class,
                chatWith(GreetActivity.class, other)).setup();
        controller = c;
        // the backend's friend check tells the chat they are friends; the chat made after it knows it
        waitFor(() -> c.get().alreadyFriend && c.get().getCurrentFragment() instanceof ChatMessageFragment
                && ((ChatMessageFragment) c.get().getCurrentFragment()).chatInfo != null);
        ChatMessageFragment chat = (ChatMessageFragment) c.get().getCurrentFragment();

        chat.sendTextMessage("你好", false);
        shadowOf(Looper.getMainLooper()).idle();
        // Switching the IM session to the partner lets the test read the partner's recent
        // contacts, where the viewer's entry holds the last message content.
        NimCloud.logout();
        NimCloud.login(new LoginInfo(String.valueOf(other.uid), other.token));
        String last = null;
        // If no contact matches the viewer's uid, last stays null and the assertion fails. If
        // several match, the last one wins.
        for (RecentContact contact : NimCloud.recentContacts()) {
            if (contact.getContactId().equals(String.valueOf(me.uid))) {
                last = contact.getContent();
            }
        }
        assertEquals("你好", last);
    }

    @Test
    public void greetScreenShowsGreetingHistory() throws Exception {
        server.greet(other.uid, me.uid, "在吗");
        server.greet(other.uid, me.uid, "你好呀");
        ActivityController<GreetActivity> c = Robolectric.buildActivity(GreetActivity.class,
                chatWith(GreetActivity.class, other)).setup();
        controller = c;
        // only one side greeted: no relation yet, so the greet screen shows
        waitFor(() -> c.get().ready);
        // Once ready is set, idling the main looper runs the pending fragment work, so the
        // container lookup finds the greet screen instead of null.
        shadowOf(Looper.getMainLooper()).idle();
        GreetFragment greet = (GreetFragment) c.get().getSupportFragmentManager().findFragmentById(cn.lannenia.rose.R.id.container);
        waitFor(() -> greet.getListData().size() == 2);
        assertEquals("在吗", greet.getListData().get(0).getMessage().toString());
        assertEquals(1, greet.getListData().get(0).getDirect());
        assertEquals("你好呀", greet.getListData().get(1).getMessage().toString());
    }
}
