/*
 * Drives the one-to-one chat screen under Robolectric. setUp starts a local ApiServer, points
 * ApiClient at it, registers two accounts and creates ChatService. Each test sends messages
 * through NimCloud from the other account to this device's account. It then opens
 * SingleChatActivity on the other account's id and counts the rows held by the fragment's
 * presenter adapter. The main looper is idled after every send or revoke so that posted callbacks
 * have run before the list is read.
 */
package cn.lannenia.im.ui;

import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.maybeSignIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Before;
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
import cn.lannenia.im.ChatService;
import stub.server.ApiServer;

/**
 * The one-to-one chat: its history shows, a message the other side sends joins the list through the IM service, and a
 * revoked message leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleChatActivityTest {

    /**
     * Stays null until openChat runs, which is why tearDown checks it before ending the activity's
     * lifecycle.
     */
    private ActivityController<SingleChatActivity> controller;
    private ServiceController<ChatService> service;
    private ApiServer server;
    private String other;
    private String me;

    /** Two accounts: the other side, and this device's, signed in with its chat service running. */
    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        // Both ids come from the backend's login replies: other is the sender in every test and me
        // the receiver.
        other = maybeLogin(server, "13800138099").im_account.accid;
        me = maybeSignIn(server, "13800138098").im_account.accid;
        // Only create() is driven, so the service's creation step runs but no start command is
        // sent to it.
        service = Robolectric.buildService(ChatService.class).create();
    }

    /**
     * Passes the other account's id as the "nim_id" extra and idles the looper so loaded history
     * reaches the adapter. It also stores the controller for tearDown.
     */
    private SingleChatFragment openChat() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleChatActivity.class);
        intent.putExtra("nim_id", other);
        controller = Robolectric.buildActivity(SingleChatActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return (SingleChatFragment) controller.get().getCurrentFragment();
    }

    @After
    public void tearDown() {
        // A test that never opened the chat leaves controller null, and only the service and
        // sessions need ending.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        // Logs out of both NimCloud and AppConfig so the next setUp starts without a session; the
        // server is stopped last.
        NimCloud.logout();
        AppConfig.logout();
        server.stop();
    }

    @Test
    public void showsHistoryAndReceivedMessage() throws Exception {
        // Sent before the activity exists, so this message can only reach the list as history
        // loaded when the chat opens.
        NimCloud.send(NimCloud.createMessage(other, me, SessionTypeEnum.P2P, MsgTypeEnum.text, "earlier", null));
        shadowOf(Looper.getMainLooper()).idle();

        SingleChatFragment fragment = openChat();
        assertEquals(1, fragment.presenter.adapter.getData().size());

        // Sent while the screen is open, so it has to arrive as a live event; it is appended at
        // index 1, after the history row.
        NimCloud.send(NimCloud.createMessage(other, me, SessionTypeEnum.P2P, MsgTypeEnum.text, "now", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, fragment.presenter.adapter.getData().size());
        assertEquals("now", fragment.presenter.adapter.getData().get(1).getMessage().toString());
    }

    @Test
    public void revokedMessageLeavesTheListAndKeepsTheSendersOtherMessage() throws Exception {
        NimCloud.send(NimCloud.createMessage(other, me, SessionTypeEnum.P2P, MsgTypeEnum.text, "earlier", null));
        // The second message is kept so it can be revoked by its uuid.
        IMMessage later = NimCloud.createMessage(other, me, SessionTypeEnum.P2P, MsgTypeEnum.text, "now", null);
        NimCloud.send(later);
        shadowOf(Looper.getMainLooper()).idle();

        SingleChatFragment fragment = openChat();
        assertEquals(2, fragment.presenter.adapter.getData().size());

        // Revokes only the later message; after idling, "earlier" is left at index 0, so the
        // revoke removes the matching message and not every message from that sender.
        NimCloud.revokeMessage(later.getUuid());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragment.presenter.adapter.getData().size());
        assertEquals("earlier", fragment.presenter.adapter.getData().get(0).getMessage().toString());
    }
}
