/*
 * Drives two tap-to-open paths end to end against a local stub API server and the IM client
 * library. Both accounts sign up through the server, and the app's chat service is created so
 * incoming IM messages reach the chat screens. In a single chat, an image message sent from the
 * peer is tapped, and the next started activity must be the media viewer. Then a group is created
 * through its deep link and a text is sent in it while a recent-contacts list is hosted. That
 * list's group card must reopen the group chat with the same group id.
 */
package cn.lannenia.maybe.message;

import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.maybeSignIn;
import static cn.lannenia.maybe.TestSupport.nextStarted;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.chat.single.SingleChatFragment;
import app.config.AppConfig;
import app.core.common.net.client.ApiClient;
import app.deeplink.DeepLinkHandler;
import app.deeplink.Navigator;
import app.message.list.RecentContactFragment;

import cn.lannenia.im.ChatService;
import cn.lannenia.maybe.MediaViewerActivity;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.message.group.ui.CreateGroupActivity;
import cn.lannenia.maybe.message.group.ui.GroupChatActivity;
import cn.lannenia.maybe.message.group.ui.GroupChatFragment;
import cn.lannenia.maybe.message.singlechat.SingleChatExActivity;
import cn.lannenia.rose.R;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import stub.server.ApiServer;

/** Taps that open screens by route: an image in a chat opens the media viewer, a group card of the message tab the group. */
@RunWith(RobolectricTestRunner.class)
public class ChatTapsTest {
    /**
     * Both fields are assigned inside the test and read again in tearDown, which stops what the
     * test started.
     */
    private ApiServer server;
    private ServiceController<ChatService> service;

    @After
    public void tearDown() {
        // The service is destroyed first, then the IM and app sessions are logged out and the
        // server is stopped, so no later test starts with a signed-in account or a live server.
        service.destroy();
        NimCloud.logout();
        AppConfig.logout();
        server.stop();
    }

    @Test
    public void aChatsImageOpensTheViewerAndAGroupCardItsGroup() throws Exception {
        // Port 0 lets the stub server take any free port, and its resulting base URL is handed to
        // the API client on the next line.
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        AccountInfo peer = maybeLogin(server, "13800138091");
        AccountInfo me = maybeSignIn(server, "13800138092");
        // the IM's messages reach the screens through the app's chat service (the main screen starts it)
        service = Robolectric.buildService(ChatService.class).create();

        // Navigator only asks for the chat screen to start; nextStarted() on the next line returns
        // that intent so Robolectric can build the activity from it.
        Navigator.openChat("Peer", "", String.valueOf(peer.uid), peer.uid);
        ActivityController<SingleChatExActivity> chat = Robolectric.buildActivity(SingleChatExActivity.class, nextStarted()).setup();
        SingleChatFragment messages = (SingleChatFragment) chat.get().getCurrentFragment();
        // The message is sent only after chatInfo is loaded, so that it lands in a chat screen
        // already bound to this conversation.
        waitFor(() -> chat.get().chatInfo != null);
        // The attachment path points at no real file, with a 300 by 400 size; the test only needs
        // the message row and its image view to bind.
        NimCloud.send(NimCloud.createMessage(String.valueOf(peer.uid), String.valueOf(me.uid), SessionTypeEnum.P2P,
                MsgTypeEnum.image, null, new ImageAttachment("/no/such/photo.png", 300, 400)));
        // The newest message is the adapter's last item, at index size minus one; with 3 items
        // that is position 2, and the wait ends once that row's image view exists.
        waitFor(() -> messages.presenter.adapter.getViewByPosition(messages.presenter.adapter.getData().size() - 1,
                cn.lannenia.im.R.id.image_view) != null);
        messages.presenter.adapter.getViewByPosition(messages.presenter.adapter.getData().size() - 1,
                cn.lannenia.im.R.id.image_view).performClick();
        // Tapping the image must start the media viewer, checked by the class name of the next
        // started intent.
        assertEquals(MediaViewerActivity.class.getName(), nextStarted().getComponent().getClassName());
        chat.pause().stop().destroy();

        // a group of mine: a message in it while the message tab is shown brings its card
        DeepLinkHandler.handleUri("wlmaybe://group/create", null);
        // The deep link starts the create-group screen, which is built from that intent like the
        // chat above.
        ActivityController<CreateGroupActivity> create = Robolectric.buildActivity(CreateGroupActivity.class, nextStarted()).setup();
        ((EditText) create.get().findViewById(R.id.et_group_name)).setText("Hikers");
        create.get().findViewById(R.id.tv_group_create).performClick();
        // A finishing create screen is taken as the sign that the group exists and the group chat
        // was started, and that start is the intent read on the next line.
        waitFor(create.get()::isFinishing);
        ActivityController<GroupChatActivity> group = Robolectric.buildActivity(GroupChatActivity.class, nextStarted()).setup();
        GroupChatFragment groupChat = (GroupChatFragment) group.get().getSupportFragmentManager().findFragmentById(R.id.base_fragment_activity);
        // A bare FragmentActivity hosts the recent-contacts list on its own, so the list can watch
        // for the group's message while the group chat stays open.
        ActivityController<FragmentActivity> tab = Robolectric.buildActivity(FragmentActivity.class).setup();
        RecentContactFragment recent = new RecentContactFragment();
        tab.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, recent).commitNow();
        // The input panel is only read after it exists, because the group chat fragment builds it
        // asynchronously.
        waitFor(() -> groupChat.inputPanel != null);
        groupChat.inputPanel.etInput.setText("hello");
        groupChat.inputPanel.btnSend.performClick();
        // The group card appears only after the sent text reaches the list, so the wait allows for
        // that delivery.
        waitFor(() -> recent.groupCards.size() == 1);
        recent.groupCards.get(0).clickArea.performClick();
        Intent opened = nextStarted();
        assertEquals(GroupChatActivity.class.getName(), opened.getComponent().getClassName());
        // Both sides fall back to 0 when the extra is missing, so the check compares the group id
        // the chat was opened with to the one the card passes on.
        assertEquals(group.get().getIntent().getLongExtra("group_id", 0), opened.getLongExtra("group_id", 0));
        // The screens are torn down in the reverse order they were built.
        tab.pause().stop().destroy();
        group.pause().stop().destroy();
        create.pause().stop().destroy();
    }
}
