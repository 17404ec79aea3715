/*
 * Tests the one-to-one chat screen against a stub backend on a free port and the IM client.
 * openChatWithFriend runs first in each test. It makes two accounts, befriends them, creates the
 * chat service, opens the chat through Navigator.openChat, and waits until the chat info has
 * loaded. The first test feeds an IM message from the peer into the list, then sends a reply and
 * reads it back from the peer's side. The second test clicks the avatar on the newest row and
 * checks the profile intent. tearDown destroys the activity and service, then ends the IM session,
 * clears the saved account and stops the server.
 */
package cn.lannenia.maybe.message.singlechat;

import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.maybeSignIn;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import app.chat.single.SingleChatFragment;
import app.config.AppConfig;
import app.core.common.AppContext;
import app.core.common.net.client.ApiClient;
import app.deeplink.Navigator;
import cn.lannenia.im.ChatService;
import cn.lannenia.maybe.bean.AccountInfo;
import stub.server.ApiServer;

/**
 * The one-to-one chat opened from "/chat/single": the chat info comes from the backend, a message
 * from the peer joins the list, and a text typed here reaches the peer through the IM; the peer's avatar opens
 * its profile.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleChatExActivityTest {
    private ApiServer server;
    private ActivityController<SingleChatExActivity> controller;
    private ServiceController<ChatService> service;
    private AccountInfo me;
    private AccountInfo peer;

    @After
    public void tearDown() {
        // controller and service stay null when openChatWithFriend throws before building them, so
        // tearDown skips them; pause, stop, destroy walks the activity down its lifecycle in
        // order.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        NimCloud.logout();
        AppConfig.logout();
        server.stop();
    }

    /** This device's user and a friend of it; the chat with the friend opened from "/chat/single". */
    private SingleChatExActivity openChatWithFriend() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the stub server pick a free port; ApiClient is pointed at whatever base URL
        // that gives.
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        peer = maybeLogin(server, "13800138063");
        me = maybeSignIn(server, "13800138062");
        server.makeFriends(me.uid, peer.uid);
        // The chat service is only created, not started or bound, and it exists before the chat
        // screen starts.
        service = Robolectric.buildService(ChatService.class).create();

        // openChat starts the activity through the application instead of returning it, so the
        // intent it started is read and checked; this way the route itself, with its extras, is
        // what gets tested.
        Navigator.openChat("Peer", "", peer.im_account.accid, peer.uid);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SingleChatExActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(SingleChatExActivity.class, started).setup();
        SingleChatExActivity activity = controller.get();
        // Chat info arrives asynchronously from the backend, so the assertions on chatInfo below
        // would race without this wait.
        waitFor(() -> activity.chatInfo != null);
        return activity;
    }

    @Test
    public void opensFromRouteShowsIncomingAndSendsText() throws Exception {
        SingleChatExActivity activity = openChatWithFriend();
        assertEquals(peer.uid, activity.chatInfo.user.uid);
        assertTrue(activity.chatInfo.isFriend());
        String myIm = me.im_account.accid;
        String peerIm = peer.im_account.accid;

        SingleChatFragment fragment = (SingleChatFragment) activity.getCurrentFragment();
        // A P2P text going from the peer's IM account to this user's, as if the peer had written
        // it.
        NimCloud.send(NimCloud.createMessage(peerIm, myIm, SessionTypeEnum.P2P, MsgTypeEnum.text, "hi there", null));
        // Idling the main looper delivers the incoming-message callbacks before the adapter is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        int size = fragment.presenter.adapter.getData().size();
        // The newest message sits at size - 1; an empty list makes get(-1) throw, which fails the
        // test.
        assertEquals("hi there", fragment.presenter.adapter.getData().get(size - 1).getMessage().toString());

        fragment.sendTextMessage("hello back", false);
        shadowOf(Looper.getMainLooper()).idle();
        // Switching the IM session to the peer shows the conversation from the other side, where
        // the recent contact whose id is this user's account holds the last message.
        NimCloud.logout();
        NimCloud.login(new LoginInfo(peerIm, peer.im_account.token));
        RecentContact withMe = null;
        // Every contact is scanned and the last match wins; with no match withMe stays null and
        // getContent throws, which fails the test.
        for (RecentContact contact : NimCloud.recentContacts()) {
            if (contact.getContactId().equals(myIm)) {
                withMe = contact;
            }
        }
        assertEquals("hello back", withMe.getContent());
    }

    @Test
    public void peersAvatarOpensItsProfile() throws Exception {
        SingleChatExActivity activity = openChatWithFriend();
        SingleChatFragment fragment = (SingleChatFragment) activity.getCurrentFragment();
        NimCloud.send(NimCloud.createMessage(peer.im_account.accid, me.im_account.accid, SessionTypeEnum.P2P,
                MsgTypeEnum.text, "hi there", null));
        // Rows appear only after layout, so the test waits for at least one child before picking
        // one.
        waitFor(() -> fragment.presenter.recyclerView.getChildCount() > 0);
        // Clearing the queue means the next started activity read below can only come from the
        // avatar click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The last child is the newest row, the peer's message just sent.
        View row = fragment.presenter.recyclerView.getChildAt(fragment.presenter.recyclerView.getChildCount() - 1);
        row.findViewById(cn.lannenia.rose.R.id.avatar_view).performClick();

        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(profile.getComponent().getClassName().endsWith("UserProfileActivity"));
        // getLongExtra falls back to 0, so a missing uid extra fails the comparison.
        assertEquals(peer.uid, profile.getLongExtra("uid", 0));
    }
}
