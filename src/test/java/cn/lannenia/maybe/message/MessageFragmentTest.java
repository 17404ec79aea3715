/*
 * Hosts the message tab in a bare FragmentActivity against a stub API server and checks what it
 * shows and what its rows open. One test reads the tab strip, the pager and the red-package
 * entrance with no one signed in. Another signs in two friends, lets a text arrive through the
 * chat service, and opens the conversation from its recent-contacts row. It then sends a text, an
 * emoticon and a voice clip, and reads them back from the other account's history. A third saves a
 * logged-in account and opens the chat red-package progress from the entrance. setUp builds the
 * host and server; tearDown closes only what a test opened.
 */
package cn.lannenia.maybe.message;

import static cn.lannenia.maybe.TestSupport.maybeRegister;
import static cn.lannenia.maybe.TestSupport.maybeSignIn;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.single.SingleChatFragment;
import app.chat2.RecentContactItem;
import app.config.AppConfig;
import app.core.common.net.client.ApiClient;
import app.message.list.RecentContactFragment;

import cn.lannenia.im.ChatService;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.message.singlechat.SingleChatExActivity;
import cn.lannenia.maybe.TestSupport;
import cn.lannenia.rose.R;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import stub.server.ApiServer;

/**
 * The message tab: its views bound, one "消息" tab over the recent contacts; the chat red-package entrance
 * shows for a woman and opens its progress, and stays away when the backend gives none.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    private ApiServer server;
    /**
     * Every test adds its MessageFragment to this host's content view; chat and service stay null
     * unless a test builds them.
     */
    private ActivityController<FragmentActivity> controller;
    private ActivityController<SingleChatExActivity> chat;
    private ServiceController<ChatService> service;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        // setup() drives the host activity through create, start and resume, so fragments added
        // with commitNow attach to a resumed activity.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        // Only the row test builds a chat screen and the chat service, hence the null checks here
        // and below.
        if (chat != null) {
            chat.pause().stop().destroy();
        }
        controller.pause().stop().destroy();
        if (service != null) {
            service.destroy();
        }
        NimCloud.logout();
        AppConfig.logout();
        server.stop();
    }

    @Test
    public void showsTheMessageTabOverRecentContacts() throws Exception {
        MessageFragment fragment = new MessageFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The loop runs the main looper 100 times with a 10 ms sleep each, roughly one second in
        // all, so work finished on background threads can post its results back to the main
        // thread.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNotNull(fragment.view_pager);
        // The indicator's scroll view holds one row of tabs; the label is read from the first
        // child of that row's first tab.
        ViewGroup row = (ViewGroup) ((ViewGroup) fragment.indicator.findViewById(R.id.scroll_view)).getChildAt(0);
        assertEquals("消息", ((TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals(1, fragment.view_pager.getAdapter().getCount());
        assertEquals(RecentContactFragment.class, fragment.messageTabFragment.getClass());
        // No one logged in: the backend gives no chat red package and the entrance stays away.
        assertEquals(null, fragment.redPackageView);
        assertEquals(View.GONE, fragment.ivOneKeyPickup.getVisibility());
    }

    /** The row of the conversation with contactId as the list shows it, or null. */
    private static View contactRow(RecentContactFragment list, String contactId) {
        // Positions in the list's data are shifted by the adapter's header count before the holder
        // lookup; for example, with one header, data index 0 is adapter position 1.
        for (int i = 0; list.adapter != null && i < list.adapter.getData().size(); i++) {
            Object item = list.adapter.getData().get(i);
            if (item instanceof RecentContactItem && contactId.equals(((RecentContactItem) item).getContactId())) {
                // findViewHolderForAdapterPosition yields null when that row is not laid out, so
                // null is returned then, and callers keep waiting.
                RecyclerView.ViewHolder row = list.recyclerView.findViewHolderForAdapterPosition(
                        i + list.adapter.getHeaderLayoutCount());
                return row == null ? null : row.itemView;
            }
        }
        return null;
    }

    @Test
    public void rowShowsTheOtherNicknameAndOpensItsChatWhichSendsTextEmojiAndVoice() throws Exception {
        // The other account is registered with the nickname the row must show, and the two are
        // made friends before any message is sent.
        AccountInfo other = maybeRegister(server, "13800138071", "Lily", 0);
        AccountInfo me = maybeSignIn(server, "13800138070");
        server.makeFriends(me.uid, other.uid);
        // One emoticon is configured for single chat, so the emoticon row later holds exactly one
        // child to tap.
        server.setEmoticons("SINGLE_CHAT", "[{\"id\": 1, \"name\": \"smile\", \"icon_url\": \"https://example.org/smile.png\"}]");
        // Recording permission is granted up front, so the voice button is not stopped by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        service = Robolectric.buildService(ChatService.class).create();
        // The incoming text from the other account creates the recent contact that the row lookup
        // below waits for.
        NimCloud.send(NimCloud.createMessage(other.im_account.accid, me.im_account.accid, SessionTypeEnum.P2P,
                MsgTypeEnum.text, "hi", null));

        MessageFragment tab = new MessageFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        String otherIm = other.im_account.accid;
        waitFor(() -> tab.messageTabFragment != null && contactRow(tab.messageTabFragment, otherIm) != null);
        View row = contactRow(tab.messageTabFragment, otherIm);
        assertEquals("Lily", ((TextView) row.findViewById(R.id.tv_nick_name)).getText().toString());
        row.performClick();

        // The row click must start a chat whose uid extra is the other account's uid; the activity
        // is then built from that same intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(other.uid, started.getLongExtra("uid", 0));
        chat = Robolectric.buildActivity(SingleChatExActivity.class, started).setup();
        waitFor(() -> chat.get().chatInfo != null);
        SingleChatFragment fragment = (SingleChatFragment) chat.get().getCurrentFragment();
        fragment.inputPanel.etInput.setText("hello");
        fragment.inputPanel.btnSend.performClick();
        // The emoticon row is filled asynchronously, so the wait for its single child comes before
        // the tap.
        waitFor(() -> fragment.inputPanel.emoticonRow.getChildCount() == 1);
        fragment.inputPanel.emoticonRow.getChildAt(0).performClick();
        fragment.inputPanel.btnVoice.performClick();
        // The first click on the record view starts a recording and the second ends it; the
        // history check below expects that to yield an audio message.
        fragment.inputPanel.recordView.performClick();
        fragment.inputPanel.recordView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Logging in as the other account reads the conversation from the receiving side, which
        // shows that the three messages were delivered.
        NimCloud.logout();
        NimCloud.login(new LoginInfo(other.im_account.accid, other.im_account.token));
        // The empty message anchored at Long.MAX_VALUE takes everything up to now, limited to 3;
        // the asserts read the list newest first, so audio, then the custom emoticon message, then
        // the text.
        List<IMMessage> received = NimCloud.history(MessageBuilder.createEmptyMessage(me.im_account.accid,
                SessionTypeEnum.P2P, Long.MAX_VALUE), 0, 3, null, false);
        assertEquals(MsgTypeEnum.audio, received.get(0).getMsgType());
        assertEquals(MsgTypeEnum.custom, received.get(1).getMsgType());
        assertEquals("hello", received.get(2).getContent());
    }

    @Test
    public void theChatRedPackageEntranceShowsAndOpensItsProgress() throws Exception {
        // Saving a logged-in account is what makes the backend return a chat red package, unlike
        // the signed-out case above.
        AppConfig.saveAccount(TestSupport.maybeLogin(server, "13800138203"), true);
        MessageFragment fragment = new MessageFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestSupport.waitFor(() -> fragment.redPackageView != null && fragment.redPackageView.getVisibility() == View.VISIBLE);

        fragment.redPackageProgress.performClick();
        TestSupport.waitFor(() -> fragment.redPackPresenter.isShowing());
        // The progress dialog shows the server's messages-per-packet count followed by the unit
        // character.
        assertEquals(ApiServer.MESSAGES_PER_CHAT_RED_PACK + "条",
                ((TextView) fragment.redPackPresenter.findViewById(R.id.tvMsgCount)).getText().toString());
    }
}
