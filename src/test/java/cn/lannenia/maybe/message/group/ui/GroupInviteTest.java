/*
 * Covers group invitations and muting between two registered users, Ann and Bo, with the app
 * signed in as Bo. setUp creates the group as Ann and invites Bo through the backend before Bo
 * signs in and ChatService is created, so the invitation is already waiting when his chat opens.
 * One test follows the invite card from Bo's chat with Ann, through the group profile, to joining
 * and the group chat. The other has Bo join and Ann mute him, then expects his send to be refused
 * with a toast and kept out of the list. tearDown releases the service, then the sessions, then
 * the server.
 */
package cn.lannenia.maybe.message.group.ui;

import static cn.lannenia.maybe.TestSupport.maybeRegister;
import static cn.lannenia.maybe.TestSupport.shownRow;
import static cn.lannenia.maybe.TestSupport.signIn;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NimCloud;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import app.chat.single.SingleChatFragment;
import app.chat2.ChatItem;
import app.config.AppConfig;
import app.core.common.AppContext;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.deeplink.Navigator;
import cn.lannenia.im.ChatService;
import cn.lannenia.im.custom.CommandAttachmentUtil;
import cn.lannenia.im.custom.command.GroupInviteAttach;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.message.singlechat.SingleChatExActivity;
import cn.lannenia.rose.R;
import stub.server.ApiServer;

/**
 * A group Ann created: the invitation she sends Bo reaches his chat with her as a card he joins
 * from, and once she mutes him he cannot send in the group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupInviteTest {
    private ApiServer server;
    /**
     * Created in setUp after Bo signs in, and destroyed first in tearDown.
     */
    private ServiceController<ChatService> service;
    private AccountInfo ann;
    private AccountInfo bo;
    /**
     * The create response, from which the tests read group_id and im_id.
     */
    private JsonObject group;

    @Before
    public void setUp() throws Exception {
        // The application context is set before any app code in setUp runs.
        AppContext.init(RuntimeEnvironment.getApplication());
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        ann = maybeRegister(server, "13600136011", "Ann", 0);
        bo = maybeRegister(server, "13600136012", "Bo", 1);
        group = post("/api/group/create", ann, "name", "Hikers").getAsJsonObject();
        // Ann invites Bo before he signs in, so the invitation exists before the app and the
        // service start as him.
        post("/api/group/invite", ann, "group_id", group.get("group_id").getAsString(), "uid", String.valueOf(bo.uid));
        signIn(bo);
        service = Robolectric.buildService(ChatService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
        NimCloud.logout();
        AppConfig.logout();
        server.stop();
    }

    /** A request of account (its token) with these parameters (name, value, ...). */
    private static JsonElement post(String path, AccountInfo account, String... params) {
        // Puts the account's token first, then reads params two at a time as name and value. For
        // example, post(p, ann, "group_id", "9") sends the token plus group_id=9. An odd number of
        // params throws ArrayIndexOutOfBoundsException on params[i + 1].
        Map<String, Object> form = new HashMap<>();
        form.put("token", account.token);
        for (int i = 0; i < params.length; i += 2) {
            form.put(params[i], params[i + 1]);
        }
        // Blocks for the first response, so each call in setUp finishes before the next one
        // starts.
        return ApiClient.getInstance().post(path, form, null, new ResponseType<>(JsonElement.class)).blockingFirst();
    }

    @Test
    public void invitedUserJoinsFromTheCard() throws Exception {
        // Opening Ann's chat as a tap would records a SingleChatExActivity intent, and the next
        // line builds the activity from it.
        Navigator.openChat("Ann", "", ann.im_account.accid, ann.uid);
        ActivityController<SingleChatExActivity> chat = Robolectric.buildActivity(SingleChatExActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        SingleChatFragment fragment = (SingleChatFragment) chat.get().getCurrentFragment();
        List<ChatItem> items = fragment.presenter.adapter.getData();
        // Waits until the newest item is an invite card and its row is actually shown. The card
        // arrives asynchronously, and its row may not be laid out even once the item is in the
        // list.
        waitFor(() -> !items.isEmpty() && CommandAttachmentUtil.getCommand(items.get(items.size() - 1)) instanceof GroupInviteAttach
                && shownRow(fragment.presenter.recyclerView, fragment.presenter.adapter, items.get(items.size() - 1)) != null);
        ChatItem invite = items.get(items.size() - 1);
        GroupInviteAttach card = (GroupInviteAttach) CommandAttachmentUtil.getCommand(invite);
        assertEquals("Hikers", card.group_name);

        // Tapping the card's invite area must start the group profile with Ann's uid as
        // invite_uid.
        shownRow(fragment.presenter.recyclerView, fragment.presenter.adapter, invite).findViewById(R.id.cs_invite_group).performClick();
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GroupProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(ann.uid, profile.getLongExtra("invite_uid", 0));
        ActivityController<GroupProfileActivity> page = Robolectric.buildActivity(GroupProfileActivity.class, profile).setup();
        GroupProfileFragment body = (GroupProfileFragment) page.get().getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // Bo is not yet a member here, so the join button must be visible.
        assertEquals(View.VISIBLE, body.btnJoin.getVisibility());

        body.btnJoin.performClick();
        // Joining finishes the profile page. The next started activity must then be the group chat
        // for the card's IM id, and the IM must know that team.
        waitFor(() -> page.get().isFinishing());
        Intent groupChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), groupChat.getComponent().getClassName());
        assertEquals(card.group_im_id, groupChat.getStringExtra("group_im_id"));
        assertNotNull(NimCloud.queryTeam(card.group_im_id));
        // a member joining leaves the team naming its group
        assertTrue(NimCloud.queryTeam(card.group_im_id).getExtServer().contains(String.valueOf(card.group_id)));
        // Both activities are torn down before tearDown logs out and stops the server.
        page.pause().stop().destroy();
        chat.pause().stop().destroy();
    }

    @Test
    public void mutedMemberCannotSend() throws Exception {
        String groupId = group.get("group_id").getAsString();
        // Bo joins and Ann mutes him through the backend before the chat opens, so the screen
        // starts with him muted.
        post("/api/group/join", bo, "group_id", groupId);
        post("/api/group/member/mute", ann, "group_id", groupId, "member_uid", String.valueOf(bo.uid), "mute", "true");
        ActivityController<GroupChatActivity> page = Robolectric.buildActivity(GroupChatActivity.class, new Intent()
                .putExtra("group_id", Long.parseLong(groupId)).putExtra("group_im_id", group.get("im_id").getAsString())
                .putExtra("nick", "family")).setup();
        GroupChatFragment chat = (GroupChatFragment) page.get().getSupportFragmentManager().findFragmentById(R.id.base_fragment_activity);
        // The header is expected to show the backend's name Hikers, not the nick extra family, so
        // this wait shows the group data has loaded.
        waitFor(() -> "Hikers".contentEquals(chat.tvName.getText()));

        chat.inputPanel.etInput.setText("hello");
        chat.inputPanel.btnSend.performClick();
        // The refusal must show the mute string as the latest toast, and no list item's text may
        // equal hello.
        assertEquals(page.get().getString(R.string.is_mute_enable_send_msg), ShadowToast.getTextOfLatestToast());
        for (ChatItem item : chat.listPanel.adapter.getData()) {
            assertNotEquals("hello", String.valueOf(item.getMessage()));
        }
        page.pause().stop().destroy();
    }
}
