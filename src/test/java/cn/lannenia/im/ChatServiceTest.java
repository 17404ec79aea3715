/*
 * Runs ChatService under Robolectric with the ApiServer stub and NimCloud. setUp logs in two
 * backend accounts to get their IM accounts, saves one as the app's account, and then creates the
 * service so it logs that account in. A local broadcast receiver and an EventBus subscriber on the
 * test record what the IM layer sends out. The tests cover incoming messages (history, recent
 * contacts, broadcasts, a per-session listener), an outgoing message seen from the other account,
 * a custom notification becoming a TakePayEvent, and the difference between logout and kick-out.
 * Work is posted to the main looper, so each step is followed by idle().
 */
package cn.lannenia.im;

import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import app.chat.AccountManager;
import app.chat.ChatRoomManager;
import app.chat.list.ChatListener;
import app.chat2.ChatItem;
import app.chat2.PrivateMessage;
import app.chat.list.ImMessageSender;
import app.core.common.AppContext;
import app.config.AppConfig;
import app.core.common.net.client.ApiClient;
import stub.server.ApiServer;
import cn.lannenia.maybe.bean.AccountInfo;
import app.core.im.event.TakePayEvent;
import cn.lannenia.im.custom.command.ChatTakePayMsgAttachment;

/** The IM layer as ChatService runs it after the app login. */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {

    /**
     * Filled by the receiver registered in setUp, in arrival order, for the four actions listed
     * there.
     */
    private final List<Intent> broadcasts = new ArrayList<>();
    /**
     * Filled by onEvent while this test is registered on EventBus.
     */
    private final List<TakePayEvent> payEvents = new ArrayList<>();
    private ServiceController<ChatService> service;
    private ApiServer server;
    private String me;
    private String other;
    /**
     * Used only to log in as the other account when checking what it received.
     */
    private String otherToken;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.init(context);
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        // the backend's logins give the IM accounts; the app keeps its own and the service logs it in
        AccountInfo peer = maybeLogin(server, "13800138097");
        other = peer.im_account.accid;
        otherToken = peer.im_account.token;
        AccountInfo account = maybeLogin(server, "13800138096");
        me = account.im_account.accid;
        // This happens before the service is created below.
        AppConfig.saveAccount(account, true);
        IntentFilter filter = new IntentFilter();
        // Only these actions reach the recorder; find() and findOrNull() search among them.
        for (String action : new String[]{"message_receive", "message_count", "message_count_change", "status_logout"}) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
        // The test registers itself for TakePayEvent and unregisters first in tearDown.
        EventBus.getDefault().register(this);
        // Only create() is called; the service is never started with an intent.
        service = Robolectric.buildService(ChatService.class).create();
        // Lets the login posted during create finish before any test runs.
        idle();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        service.destroy();
        NimCloud.logout();
        // Runs the work posted by destroy and logout before the saved account is cleared.
        idle();
        AppConfig.logout();
        server.stop();
    }

    @Subscribe
    public void onEvent(TakePayEvent event) {
        payEvents.add(event);
    }

    @Test
    public void incomingMessageReachesHistoryRecentAndBroadcasts() {
        assertTrue(AccountManager.isLoggedIn());
        assertEquals(me, AccountManager.getLoginInfo().getAccount());
        // A P2P text from other to me.
        IMMessage sent = NimCloud.createMessage(other, me, SessionTypeEnum.P2P, MsgTypeEnum.text, "hi", null);
        NimCloud.send(sent);
        idle();

        // The empty message anchored at Long.MAX_VALUE makes the query start from the newest
        // message of the session with other.
        List<IMMessage> history = NimCloud.history(MessageBuilder.createEmptyMessage(other, SessionTypeEnum.P2P,
                Long.MAX_VALUE), 0, 20, null, false);
        assertEquals("hi", history.get(0).getContent());
        RecentContact contact = NimCloud.recentContacts().get(0);
        assertEquals(other, contact.getContactId());
        assertEquals(1, contact.getUnreadCount());
        Intent received = find("message_receive");
        assertEquals(sent.getUuid(), ((IMMessage) received.getSerializableExtra("message")).getUuid());
        // The count broadcast carries the single unread message as message_num.
        assertEquals(1, find("message_count").getIntExtra("message_num", -1));
    }

    @Test
    public void incomingMessageReachesTheSessionsChatListener() {
        List<ChatItem> received = new ArrayList<>();
        ChatListener listener = new ChatListener() {
            @Override
            public String getChatID() {
                // The listener is matched to incoming messages by this chat id.
                return other;
            }

            @Override
            public void onReceiveMessage(ChatItem item) {
                received.add(item);
            }
        };
        ChatRoomManager.register(RuntimeEnvironment.getApplication(), listener);
        try {
            NimCloud.send(NimCloud.createMessage(other, me, SessionTypeEnum.P2P, MsgTypeEnum.text, "hey", null));
            idle();
        } finally {
            ChatRoomManager.unregister(RuntimeEnvironment.getApplication(), listener);
        }
        assertEquals(1, received.size());
        PrivateMessage row = (PrivateMessage) received.get(0);
        assertEquals("hey", row.getMessage());
        assertEquals(other, row.getContactId());
    }

    @Test
    public void sentMessageReachesTheOtherAccount() {
        // The test makes no other send call, so the assertions below rely on these two calls
        // sending the message.
        IMMessage message = ImMessageSender.createTextMessage(other, "hello", ImMessageSender.getMessageConfig());
        ImMessageSender.fillSenderInfo(message, "n", "a", true, false);
        idle();
        // Switches the IM session to the other account to read its side of the conversation.
        NimCloud.logout();
        assertTrue(NimCloud.login(new com.netease.nimlib.sdk.auth.LoginInfo(other, otherToken)));
        RecentContact contact = NimCloud.recentContacts().get(0);
        assertEquals(me, contact.getContactId());
        assertEquals(1, contact.getUnreadCount());
        assertEquals("hello", NimCloud.findMessage(message.getUuid()).getContent());
    }

    @Test
    public void customNotificationBecomesTakePayEvent() {
        // A custom notification from "server" whose JSON body names TAKE_PAY_MSG, with the
        // recipient, a message id and an amount.
        NimCloud.sendCustomNotification("server", me,
                "{\"msg_type\":\"TAKE_PAY_MSG\",\"msg_data\":{\"to\":\"" + other + "\",\"msg_id\":\"m1\",\"money\":\"0.5\"}}");
        idle();
        assertEquals(1, payEvents.size());
        // The event's message holds the parsed attachment, whose fields match the JSON sent.
        ChatTakePayMsgAttachment pay = (ChatTakePayMsgAttachment) payEvents.get(0).getMessage().getData();
        assertEquals(other, pay.getTo());
        assertEquals("m1", pay.getMsgId());
        assertEquals("TAKE_PAY_MSG", pay.getMsgType());
    }

    @Test
    public void logoutGoesOfflineAndKickOutSendsStatusLogout() {
        // An explicit logout goes offline without broadcasting status_logout.
        AccountManager.logout();
        idle();
        assertFalse(AccountManager.isLoggedIn());
        assertEquals(null, findOrNull("status_logout"));

        // Logs back in so that a kick-out can be tested. Unlike logout, it ends logged out and
        // broadcasts status_logout.
        AccountManager.login(null);
        NimCloud.kickOut(me);
        idle();
        assertFalse(AccountManager.isLoggedIn());
        assertNotNull(find("status_logout"));
    }

    private Intent find(String action) {
        Intent intent = findOrNull(action);
        // The action is used as the failure message, so a missing broadcast is named.
        assertNotNull(action, intent);
        return intent;
    }

    /**
     * Returns the first recorded broadcast with the action, or null if there is none.
     */
    private Intent findOrNull(String action) {
        for (Intent intent : broadcasts) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
