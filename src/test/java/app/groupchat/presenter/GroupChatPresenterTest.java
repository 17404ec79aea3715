/*
 * Sets up group 41 on a stub server with two members, starts ChatService, and opens
 * GroupChatActivity with the group's extras. Each test then waits until the fragment has its
 * presenter and title. Tests type and send through the fragment's input panel and read rows from
 * its list panel. Messages from the other member come in through otherSends. lastReceived checks
 * what actually arrived by switching the IM login to the other member, so it is called only as a
 * test's last step. tearDown destroys the page before the service, signs out of the IM client and
 * the app account, and stops the server.
 */
package app.groupchat.presenter;

import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.maybeSignIn;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import app.chat.dialog.UserProfileDialog;
import app.chat2.ChatRoomMessage2;
import app.config.AppConfig;
import app.core.common.AppContext;
import app.core.common.net.client.ApiClient;
import cn.lannenia.im.ChatService;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.message.group.ui.GroupChatActivity;
import cn.lannenia.maybe.message.group.ui.GroupChatFragment;
import cn.lannenia.rose.R;
import stub.server.ApiServer;

/**
 * The group chat: a member's message shows and one typed here goes to the team; a member's avatar opens the
 * member sheet, whose @ keeps the typed text; a message that failed shows its resend mark, which resends it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatPresenterTest {
    private ApiServer server;
    private ServiceController<ChatService> service;
    private ActivityController<GroupChatActivity> page;
    private AccountInfo me;
    private AccountInfo other;
    /**
     * IM team id, made unique per test.
     */
    private String team;
    private GroupChatFragment chat;

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        // other only gets an account, while me is signed in through maybeSignIn, so the page runs
        // as me.
        other = maybeLogin(server, "13800138081");
        me = maybeSignIn(server, "13800138080");
        // The nanoTime suffix gives each test its own team, so history read by lastReceived holds
        // only this test's messages.
        team = "team" + System.nanoTime();
        server.addGroup(41, team, "Hikers");
        server.addGroupMember(41, me.uid, "Max", 1, "MEMBER");
        // Ann is the nickname the member sheet and the @ mention show for other.
        server.addGroupMember(41, other.uid, "Ann", 2, "MEMBER");
        service = Robolectric.buildService(ChatService.class).create();
        page = Robolectric.buildActivity(GroupChatActivity.class, new Intent()
                .putExtra("group_id", 41L).putExtra("group_im_id", team).putExtra("nick", "Hikers")).setup();
        // The chat fragment sits in the activity's base_fragment_activity container.
        chat = (GroupChatFragment) page.get().getSupportFragmentManager().findFragmentById(R.id.base_fragment_activity);
        // contentEquals compares the title's CharSequence with Hikers without needing a String.
        waitFor(() -> chat.presenter != null && "Hikers".contentEquals(chat.tvName.getText()));
    }

    @After
    public void tearDown() {
        page.pause().stop().destroy();
        service.destroy();
        NimCloud.logout();
        AppConfig.logout();
        server.stop();
    }

    /** A text the other member's app sends to the team, with its sender info. */
    private void otherSends(String text) throws InterruptedException {
        IMMessage message = NimCloud.createMessage(other.im_account.accid, team, SessionTypeEnum.Team, MsgTypeEnum.text,
                text, null);
        // The remote extension carries {"info": {"uid", "nickName"}}, the sender info attached to
        // the message.
        Map<String, Object> info = new HashMap<>();
        info.put("uid", other.uid);
        info.put("nickName", "Ann");
        Map<String, Object> ext = new HashMap<>();
        ext.put("info", info);
        message.setRemoteExtension(ext);
        NimCloud.send(message);
        // Waits for exactly one row, so this runs once per test and only while the list is still
        // empty.
        waitFor(() -> chat.listPanel.adapter.getData().size() == 1);
    }

    /** The newest team message as the other member holds it. */
    private IMMessage lastReceived() {
        // Leaves the IM client logged in as other; tearDown's logout undoes it.
        NimCloud.logout();
        NimCloud.login(new LoginInfo(other.im_account.accid, other.im_account.token));
        // An empty team message stamped Long.MAX_VALUE anchors the query at the newest end, and a
        // limit of 1 returns only the latest message; get(0) throws if the team has none.
        return NimCloud.history(MessageBuilder.createEmptyMessage(team, SessionTypeEnum.Team, Long.MAX_VALUE), 0, 1,
                null, false).get(0);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // throws instead of returning a missing view.
        return chat.listPanel.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void receivesAndSendsTeamMessages() throws Exception {
        otherSends("hi all");
        assertEquals("hi all", chat.listPanel.adapter.getData().get(0).getMessage().toString());

        chat.inputPanel.etInput.setText("hello");
        chat.inputPanel.btnSend.performClick();
        waitFor(() -> chat.listPanel.adapter.getData().size() == 2);
        assertEquals("hello", chat.listPanel.adapter.getData().get(1).getMessage().toString());
        // The sent message is the second row and comes from me's IM account.
        assertEquals(me.im_account.accid, ((ChatRoomMessage2) chat.listPanel.adapter.getData().get(1)).message.getFromAccount());
    }

    @Test
    public void avatarOpensTheMemberSheetWhoseAtKeepsTheTypedText() throws Exception {
        otherSends("hi all");
        // Row 0 is Ann's message, so its avatar opens Ann's sheet.
        row(0).findViewById(R.id.avatar_view).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserProfileDialog && ShadowDialog.getLatestDialog().isShowing());
        UserProfileDialog sheet = (UserProfileDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ann", ((android.widget.TextView) sheet.findViewById(R.id.tv_nick)).getText().toString());

        // The @ tap puts the mention in the input, and append adds to it. The received text "@Ann
        // see you" shows the mention is "@Ann " with a trailing space.
        sheet.findViewById(R.id.tv_at).performClick();
        chat.inputPanel.etInput.append("see you");
        chat.inputPanel.btnSend.performClick();
        waitFor(() -> chat.listPanel.adapter.getData().size() == 2);
        assertEquals("@Ann see you", lastReceived().getContent());
    }

    @Test
    public void failedMessageShowsItsResendMarkWhichResendsIt() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved here so it can be restored before the resend.
        NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network the send fails, and the row that appears carries the resend mark.
        shadowOf(network).setActiveNetworkInfo(null);
        chat.inputPanel.etInput.setText("hello");
        chat.inputPanel.btnSend.performClick();
        waitFor(() -> chat.listPanel.adapter.getData().size() == 1);
        View resend = row(0).findViewById(R.id.tv_msg_resend);
        assertEquals(View.VISIBLE, resend.getVisibility());

        // The connection is back before the tap, so the resend can succeed.
        shadowOf(network).setActiveNetworkInfo(connected);
        resend.performClick();
        waitFor(() -> row(0).findViewById(R.id.tv_msg_resend).getVisibility() == View.GONE);
        // Still one row: the resend updates the failed message rather than adding another.
        assertEquals(1, chat.listPanel.adapter.getData().size());
        assertEquals("hello", lastReceived().getContent());
    }
}
