package app.groupchat.presenter;

import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import app.chat2.ChatRoomMessage2;
import app.config.AppConfig;
import app.core.common.AppContext;
import app.core.common.net.client.ApiClient;
import cn.lannenia.im.ChatService;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.bean.UserInfo;
import cn.lannenia.maybe.message.group.ui.GroupChatActivity;
import cn.lannenia.maybe.message.group.ui.GroupChatFragment;
import cn.lannenia.rose.R;
import stub.server.ApiServer;

/** The group chat: a team message another member sends shows in the list; one typed here goes to the team. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatPresenterTest {
    @Test
    public void receivesAndSendsTeamMessages() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        ApiServer server = ApiServer.start(0);
        ServiceController<ChatService> service = null;
        ActivityController<GroupChatActivity> page = null;
        String me = "me" + System.nanoTime();
        String other = "other" + System.nanoTime();
        String team = "team" + System.nanoTime();
        try {
            ApiClient.setBaseUrl(server.baseUrl());
            server.addGroup(41, team, "Hikers");
            NimCloud.registerAccount(me, "t1");
            NimCloud.registerAccount(other, "t2");
            NimCloud.createTeam(team, "Hikers", "", "", me, other);
            AccountInfo account = new AccountInfo();
            account.im_account = new UserInfo.ImAccount();
            account.im_account.accid = me;
            account.im_account.token = "t1";
            AppConfig.saveAccount(account, false);
            service = Robolectric.buildService(ChatService.class).create();

            page = Robolectric.buildActivity(GroupChatActivity.class, new Intent()
                    .putExtra("group_id", 41L).putExtra("group_im_id", team).putExtra("nick", "Hikers")).setup();
            GroupChatFragment chat = (GroupChatFragment) page.get().getSupportFragmentManager()
                    .findFragmentById(R.id.base_fragment_activity);
            waitFor(() -> chat.presenter != null && "Hikers".contentEquals(chat.tvName.getText()));

            NimCloud.send(NimCloud.createMessage(other, team, SessionTypeEnum.Team, MsgTypeEnum.text, "hi all", null));
            waitFor(() -> chat.listPanel.adapter.getData().size() == 1);
            assertEquals("hi all", chat.listPanel.adapter.getData().get(0).getMessage().toString());

            chat.inputPanel.etInput.setText("hello");
            chat.inputPanel.btnSend.performClick();
            waitFor(() -> chat.listPanel.adapter.getData().size() == 2);
            assertEquals("hello", chat.listPanel.adapter.getData().get(1).getMessage().toString());
            assertEquals(me, ((ChatRoomMessage2) chat.listPanel.adapter.getData().get(1)).message.getFromAccount());
        } finally {
            if (page != null) {
                page.pause().stop().destroy();
            }
            if (service != null) {
                service.destroy();
            }
            NimCloud.logout();
            server.stop();
        }
    }
}
