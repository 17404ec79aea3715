/*
 * Tests MainActivity under Robolectric against a local ApiServer stub, opening its message tab to
 * check three parts of the header: the system notice badge with its notice list, the chat room
 * cards, and the live voice room list. setUp starts the stub, points ApiClient at it and signs in
 * a fresh user. tearDown releases, in order, the voice room screen if one was built, the voice
 * room session, the main screen, the cached contacts, the IM login and the stub. Each test must
 * call messageTab, because tearDown destroys main without a null check.
 */
package app.message.list;

import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.maybeSignIn;
import static cn.lannenia.maybe.TestSupport.nextStarted;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NimCloud;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import app.chat.dialog.ConfirmDialog;
import app.config.AppConfig;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiRequest;
import app.core.main.message.fragment.SystemMessageFragment;
import app.core.main.event.SetTabEvent;
import app.main.message.voiceroom.VoiceRoomManager;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.main.MainActivity;
import cn.lannenia.maybe.message.MessageFragment;
import cn.lannenia.maybe.message.chatroom.ChatRoomActivity;
import cn.lannenia.maybe.message.voiceroom.VoiceRoomActivity;
import cn.lannenia.rose.R;
import cn.lannenia.rose.message.ui.SystemMessageActivity;
import cn.lannenia.tools.Md5Utils;
import core.base.app.widget.SecurityCodeView;
import stub.server.ApiServer;

/**
 * The message tab's header: the backend's system notices are counted and listed, the chat rooms' cards open
 * their room, a locked voice room asks for its password.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentContactFragmentTest {
    private ApiServer server;
    private ActivityController<MainActivity> main;
    /**
     * Set only by the locked-room test. It stays null in the other tests, which is why tearDown
     * checks it.
     */
    private ActivityController<VoiceRoomActivity> room;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, so each test gets its own server, and baseUrl
        // carries the chosen port.
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        // Clears any account left in AppConfig, so the sign-in below starts from a signed-out
        // state.
        AppConfig.logout();
        maybeSignIn(server, "13900139070");
    }

    @After
    public void tearDown() {
        if (room != null) {
            room.pause().stop().destroy();
        }
        // Runs in every test, whether or not a room was joined, because VoiceRoomManager is one
        // shared instance reached through get().
        VoiceRoomManager.get().leaveRoom(null, false, false);
        main.pause().stop().destroy();
        // The repository is a singleton, so its rows would otherwise carry into the next test.
        RecentContactRepository.getInstance().clear();
        NimCloud.logout();
        server.stop();
    }

    /** The main screen as it starts, on its message tab. */
    private RecentContactFragment messageTab() throws InterruptedException {
        // setup() drives the activity through create, start and resume.
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        // Tab 0 is the message tab: tabFragments[0] is read below as the MessageFragment.
        SetTabEvent tab = new SetTabEvent();
        tab.tab = 0;
        EventBus.getDefault().post(tab);
        MessageFragment messages = (MessageFragment) main.get().tabFragments[0];
        // The inner fragment and its header binding appear asynchronously, and reading
        // headerBinding before both exist would fail with a null pointer.
        waitFor(() -> messages.messageTabFragment != null && messages.messageTabFragment.headerBinding != null);
        // Drops the activities started while the screen came up, so that nextStarted() in a test
        // returns the one its own click opened.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return messages.messageTabFragment;
    }

    @Test
    public void aSystemNoticeCountedOnTheTabShowsInTheNoticeList() throws Exception {
        // Added before the screen opens, so the first load already counts it and the badge reads
        // "1".
        server.addNotice(AppConfig.getUid(), "system_notice", "资料已通过审核");
        RecentContactFragment tab = messageTab();
        waitFor(() -> tab.headerBinding.systemNoticeBadge.getVisibility() == View.VISIBLE);
        assertEquals("1", tab.headerBinding.systemNoticeBadge.getText().toString());

        tab.headerBinding.systemNoticeEntry.performClick();
        // Robolectric only records the start, so the screen is built from the recorded intent.
        ActivityController<SystemMessageActivity> notices = Robolectric.buildActivity(SystemMessageActivity.class,
                nextStarted()).setup();
        SystemMessageFragment list = (SystemMessageFragment) notices.get().getSupportFragmentManager()
                .findFragmentById(R.id.base_fragment_activity);
        // The adapter is filled from the stub asynchronously, so the test polls until the one
        // notice is there.
        waitFor(() -> list.adapter.getData().size() == 1);
        assertEquals("资料已通过审核", list.adapter.getData().get(0).content);
        // tearDown knows only main and room, so this screen is closed here.
        notices.pause().stop().destroy();
    }

    @Test
    public void chatRoomCardsShowAndOpenTheirRoom() throws Exception {
        // The first number comes back as the room_id extra and the name as the card title. The
        // second number is not checked.
        server.addChatRoom(12, 34, "hall");
        RecentContactFragment list = messageTab();
        // One card is added to the container per chat room the stub returns.
        waitFor(() -> list.headerBinding.chatRoomContainer.getChildCount() == 1);
        TextView title = list.headerBinding.chatRoomContainer.getChildAt(0).findViewById(R.id.title_text);
        assertEquals("hall", title.getText().toString());

        list.headerBinding.chatRoomContainer.getChildAt(0).performClick();
        Intent opened = nextStarted();
        assertEquals(ChatRoomActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(12L, opened.getLongExtra("room_id", 0));
    }

    @Test
    public void aLockedRoomAsksForItsPassword() throws Exception {
        // Granted on the shadow application before anything starts, so permission checks made
        // while entering the voice room pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the owner, not a VIP, opens the room with a password on their own device: it is not taken
        AccountInfo owner = maybeLogin(server, "13900139071");
        // The room id is the owner's uid, and the password is sent as the MD5 of its plain text.
        // blockingFirst waits for the reply, so the room exists before the tab loads.
        ApiClient.getInstance().post("/api/voice_room/open", new ApiRequest.RequestParamsBuilder().put("token", owner.token)
                .put("voice_room_id", owner.uid).put("room_name", "Night talk").put("room_type", "CHAT")
                .put("cover_img", "https://example.org/cover.png").put("serving_type", "FREEDOM")
                .put("room_pwd", Md5Utils.md5("111111")).build(), new HashMap<>(), new ResponseType<>(JsonObject.class))
                .blockingFirst();
        RecentContactFragment list = messageTab();
        RecyclerView live = list.headerBinding.liveUserList;
        // The one item is the owner's room.
        waitFor(() -> live.getAdapter() != null && live.getAdapter().getItemCount() == 1);
        // Under Robolectric the list has no child views until it is measured and laid out. Without
        // this step, findViewHolderForAdapterPosition(0) returns null.
        live.measure(0, 0);
        live.layout(0, 0, 1080, 200);
        // Before the lock, the room is entered straight away even though it was opened with a
        // password.
        live.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(VoiceRoomActivity.class.getName(), nextStarted().getComponent().getClassName());

        // an operator locks it
        server.lockVoiceRoom(owner.uid, "246810");
        // The same row click now leads to the password dialog instead of the room. The test polls
        // because the check goes through the stub.
        live.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        ConfirmDialog ask = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // The code field is the first child of the dialog's custom container.
        SecurityCodeView code = (SecurityCodeView) ask.customContainer.getChildAt(0);
        code.setText("135790");
        ask.tvConfirm.performClick();
        // A wrong code shows this toast, and the assertNull below confirms that no screen was
        // started.
        waitFor(() -> "房间密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The same dialog and field are reused for the second attempt.
        code.setText("246810");
        ask.tvConfirm.performClick();
        Intent opened = nextStarted();
        assertEquals(VoiceRoomActivity.class.getName(), opened.getComponent().getClassName());
        // Kept in room so that tearDown destroys it.
        room = Robolectric.buildActivity(VoiceRoomActivity.class, opened).setup();
        TextView id = room.get().findViewById(R.id.tv_chat_room_id);
        // The room id label shows "ID:" followed by the owner's uid, because the room was opened
        // with that uid as its id.
        waitFor(() -> ("ID:" + owner.uid).equals(id.getText().toString()));
        // the owner sees the user in the room
        waitFor(() -> ApiClient.getInstance().get("/api/voice_room/online_users", new ApiRequest.RequestParamsBuilder()
                .put("token", owner.token).put("voice_room_id", owner.uid).build(), new ResponseType<>(JsonArray.class))
                .blockingFirst().toString().contains("\"uid\":" + AppConfig.getUid()));
    }
}
