/*
 * Tests the voice room screen against a stub API server and the IM client. setUp starts the
 * server, points ApiClient at it and grants the microphone permission. Each test logs in through
 * login, which leaves the newest account saved and signed in to the IM. It then opens a room on
 * the backend, through openRoom or the open screen, and enters it through enter. Seat state is
 * read from the seat list's adapter, and dialogs are found with ShadowDialog and clicked by their
 * button text via withText. tearDown destroys the activity and leaves the room through the
 * VoiceRoomManager singleton. It then idles the looper, ends the IM session and stops the server.
 */
package cn.lannenia.maybe.message.voiceroom;

import static cn.lannenia.maybe.TestSupport.waitFor;
import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.chat2.ChatItem;
import app.config.AppConfig;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiRequest;
import app.core.main.dialog.InputDialog;
import app.main.message.voiceroom.VoiceRoomManager;
import cn.lannenia.im.voiceroom.model.VoiceRoomSeat;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.bean.UserInfo;
import cn.lannenia.rose.R;
import stub.server.ApiServer;

/**
 * The voice room: it opens from the open screen with its seats from the backend; a user takes a
 * seat; a chat message goes to the room's chat room and one from the room shows; the owner closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomActivityTest {
    private ApiServer server;
    private ActivityController<VoiceRoomActivity> page;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        // The permission is granted before any room screen starts, so code that checks for it
        // finds it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        if (page != null) {
            page.pause().stop().destroy();
        }
        // VoiceRoomManager.get() returns one shared instance that outlives the activity; leaving
        // here keeps one test's room state from carrying into the next.
        VoiceRoomManager.get().leaveRoom(null, false, false);
        // Idling runs whatever the leave posted to the main thread before the IM session ends.
        shadowOf(Looper.getMainLooper()).idle();
        NimCloud.logout();
        server.stop();
    }

    /** Logs in phone on this device (session and IM). */
    private AccountInfo login(String phone) {
        AccountInfo account = maybeLogin(server, phone);
        // The IM account is built here: its accid is the uid as text and its token is the session
        // token. The chat test relies on this when it forms the room id "vr" + uid and writes as
        // String.valueOf(owner.uid).
        account.im_account = new UserInfo.ImAccount();
        account.im_account.accid = String.valueOf(account.uid);
        account.im_account.token = account.token;
        // Saving replaces the current account. When a test calls login twice, the second account
        // is the one that enters; for example, the owner opens the room and then the user enters
        // it.
        AppConfig.saveAccount(account, true);
        // The assertion fails the test if the IM does not accept the uid-and-token pair.
        assertTrue(NimCloud.login(new LoginInfo(account.im_account.accid, account.token)));
        return account;
    }

    /** The logged-in user opens their room (FREEDOM: anyone takes a free seat; CONSENT_REQUIRED: the owner agrees). */
    private void openRoom(long uid, String serving) {
        // The room id is the owner's uid, and enter later uses that same uid as room_id. The
        // parameters are built with the application context, so they go out with whatever the app
        // adds for the saved account. blockingFirst holds until the backend answers, so the room
        // exists before anyone enters.
        ApiClient.getInstance().post("/api/voice_room/open", new ApiRequest.RequestParamsBuilder()
                .put("voice_room_id", uid).put("room_name", "Night talk").put("room_type", "CHAT")
                .put("cover_img", "https://example.org/cover.png").put("serving_type", serving)
                .build(RuntimeEnvironment.getApplication()), new HashMap<>(), new ResponseType<>(JsonObject.class))
                .blockingFirst();
    }

    private VoiceRoomActivity enter(long roomId) {
        page = Robolectric.buildActivity(VoiceRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VoiceRoomActivity.class).putExtra("room_id", roomId))
                .setup();
        return page.get();
    }

    @SuppressWarnings("unchecked")
    private static List<VoiceRoomSeat> seats(VoiceRoomActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerview_seat);
        // The adapter is null until the seats arrive. Returning an empty list lets the polling
        // waits call this early without a NullPointerException.
        return list.getAdapter() == null ? java.util.Collections.emptyList()
                : ((com.chad.library.adapter.base.BaseQuickAdapter<VoiceRoomSeat, ?>) list.getAdapter()).getData();
    }

    private static boolean seated(VoiceRoomActivity screen, int index, long uid) {
        List<VoiceRoomSeat> seats = seats(screen);
        // A partly loaded list counts as "not seated" instead of throwing: index 1 is only read
        // once all ApiServer.VOICE_ROOM_SEATS seats are present.
        return seats.size() == ApiServer.VOICE_ROOM_SEATS && seats.get(index).isOn() && seats.get(index).user.uid == uid;
    }

    /** The first view under root whose text is text. */
    private static View withText(View root, String text) {
        // The search is depth-first, checking the root before its children in order, and the first
        // match wins. It returns null when nothing matches, and callers click the result directly,
        // so a missing label ends in a NullPointerException.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void opensFromTheOpenScreenWithItsSeats() throws Exception {
        // The owner logs in before the open screen starts because that screen loads the logged-in
        // user's room detail.
        AccountInfo owner = login("13800138051");
        VoiceRoomOpenActivity open = Robolectric.buildActivity(VoiceRoomOpenActivity.class).setup().get();
        waitFor(() -> open.getRoomDetail() != null);
        ((EditText) open.findViewById(R.id.et_room_name)).setText("Night talk");
        // The cover is written straight into the loaded detail, so no picture picking is involved.
        open.getRoomDetail().cover_img = "https://example.org/cover.png";
        open.findViewById(R.id.tv_room_open).performClick();
        // The open screen finishes once the room is open; it started the room activity, which is
        // read next.
        waitFor(open::isFinishing);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoiceRoomActivity.class.getName(), started.getComponent().getClassName());
        page = Robolectric.buildActivity(VoiceRoomActivity.class, started).setup();
        VoiceRoomActivity screen = page.get();
        // the owner takes the first seat on entering; the room's name from the backend
        waitFor(() -> seated(screen, 0, owner.uid));
        assertEquals("Night talk", ((TextView) screen.findViewById(R.id.tv_chat_room_name)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_bottom_microphone).getVisibility());
    }

    @Test
    public void aUserTakesAFreeSeat() throws Exception {
        AccountInfo owner = login("13800138052");
        openRoom(owner.uid, "FREEDOM");
        AccountInfo user = login("13800138053");
        VoiceRoomActivity screen = enter(owner.uid);
        // A full seat list is the sign that the room's state has loaded from the backend.
        waitFor(() -> seats(screen).size() == ApiServer.VOICE_ROOM_SEATS);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_bottom_seat_apply).getVisibility());

        // In a FREEDOM room one click seats the user with no approval step; the test expects seat
        // 1.
        screen.findViewById(R.id.iv_bottom_seat_apply).performClick();
        waitFor(() -> seated(screen, 1, user.uid));
        assertTrue(VoiceRoomManager.get().isOnMic());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_bottom_microphone).getVisibility());
    }

    @Test
    public void applyingInAConsentRoomWaitsForTheOwner() throws Exception {
        AccountInfo owner = login("13800138057");
        openRoom(owner.uid, "CONSENT_REQUIRED");
        AccountInfo user = login("13800138058");
        VoiceRoomActivity screen = enter(owner.uid);
        waitFor(() -> seats(screen).size() == ApiServer.VOICE_ROOM_SEATS);

        screen.findViewById(R.id.iv_bottom_seat_apply).performClick();
        // In a CONSENT_REQUIRED room the click opens a dialog instead, and its button labelled 申请
        // sends the application.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "申请").performClick();
        // isWaiting only becomes true once the application is registered; only then is the
        // backend's wait list read.
        waitFor(() -> VoiceRoomManager.get().isWaiting());
        com.google.gson.JsonArray waiting = ApiClient.getInstance().get("/api/voice_room/wait_list",
                new ApiRequest.RequestParamsBuilder().put("voice_room_id", owner.uid).build(RuntimeEnvironment.getApplication()),
                new ResponseType<>(com.google.gson.JsonArray.class)).blockingFirst();
        // The first waiting entry must be the user who applied.
        assertEquals(user.uid, waiting.get(0).getAsJsonObject().get("uid").getAsLong());
        // Applying alone must not seat the user.
        assertTrue(!seated(screen, 1, user.uid));
    }

    @Test
    public void theOwnersInvitationSeatsTheUser() throws Exception {
        AccountInfo owner = login("13800138059");
        openRoom(owner.uid, "CONSENT_REQUIRED");
        AccountInfo user = login("13800138060");
        VoiceRoomActivity screen = enter(owner.uid);
        waitFor(() -> seats(screen).size() == ApiServer.VOICE_ROOM_SEATS);

        // the owner, on their own device, invites the user to a seat
        ApiClient.getInstance().post("/api/voice_room/seat/invite", new ApiRequest.RequestParamsBuilder()
                .put("token", owner.token).put("voice_room_id", owner.uid).put("uid", user.uid).build(),
                new HashMap<>(), new ResponseType<>(String.class)).blockingSubscribe();
        // The current dialog is recorded so the wait below can tell when a new one appears. The
        // invite was posted with the owner's token while the saved account is the user's, so it
        // acts as the owner.
        Dialog before = ShadowDialog.getLatestDialog();
        // This advances the main looper's clock by 5 seconds, so work posted with a delay of up to
        // that long runs; the invitation reaches the screen asynchronously.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        // Clicking 同意 on the invitation dialog accepts the seat.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        waitFor(() -> seated(screen, 1, user.uid));
        assertTrue(VoiceRoomManager.get().isOnMic());
    }

    @Test
    public void chatMessagesGoToTheRoomAndShowInTheList() throws Exception {
        AccountInfo owner = login("13800138054");
        openRoom(owner.uid, "FREEDOM");
        login("13800138055");
        VoiceRoomActivity screen = enter(owner.uid);
        // The test also waits for canSpeak before opening the message input.
        waitFor(() -> seats(screen).size() == ApiServer.VOICE_ROOM_SEATS && VoiceRoomManager.get().canSpeak());
        RecyclerView list = screen.findViewById(R.id.rv_list);

        screen.findViewById(R.id.tv_bottom_message).performClick();
        // Idling commits the fragment transaction, so findFragmentByTag finds the InputDialog
        // under its class name.
        shadowOf(Looper.getMainLooper()).idle();
        InputDialog input = (InputDialog) screen.getSupportFragmentManager().findFragmentByTag(InputDialog.class.getName());
        input.editText.setText("hello room");
        input.sendView.performClick();
        // The room's IM chat room id is "vr" followed by the owner's uid.
        String imRoom = "vr" + owner.uid;
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // One message is read from the room's history starting at Long.MAX_VALUE, and it must be
        // the one just sent.
        assertEquals(imRoom, NimCloud.chatRoomHistory(imRoom, Long.MAX_VALUE, 1).get(0).getSessionId());
        assertEquals("hello room", NimCloud.chatRoomHistory(imRoom, Long.MAX_VALUE, 1).get(0).getContent());

        // the owner writes in the room from their own device
        String ownerAccount = String.valueOf(owner.uid);
        // The owner joins the same chat room as a second IM member in this process, so its message
        // arrives as one from the room.
        NimCloud.enterChatRoom(imRoom, ownerAccount, new HashMap<>());
        NimCloud.send(NimCloud.createMessage(ownerAccount, imRoom, SessionTypeEnum.ChatRoom, MsgTypeEnum.text,
                "welcome", null));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        List<ChatItem> shown = VoiceRoomManager.get().getMessages();
        // Index 1 is the second shown message, the owner's "welcome", after the user's own at
        // index 0.
        assertEquals("welcome", shown.get(1).getMessage().toString());
    }

    @Test
    public void theOwnerClosesTheRoom() throws Exception {
        AccountInfo owner = login("13800138056");
        openRoom(owner.uid, "FREEDOM");
        VoiceRoomActivity screen = enter(owner.uid);
        waitFor(() -> seated(screen, 0, owner.uid));

        // The label 关闭房间 appears in both the menu and its confirm dialog. assertNotEquals proves
        // the second click lands on a new confirm dialog and not on the menu again.
        screen.findViewById(R.id.iv_more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        withText(menu.getWindow().getDecorView(), "关闭房间").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotEquals(menu, confirm);
        withText(confirm.getWindow().getDecorView(), "关闭房间").performClick();

        // tv_finish only exists once the closing view is shown, so findViewById returns null until
        // then.
        waitFor(() -> screen.findViewById(R.id.tv_finish) != null);
        assertEquals("关闭", ((TextView) screen.findViewById(R.id.tv_finish)).getText().toString());
        // A nonzero end_time on the backend's live record means the room was closed there too, not
        // only on screen.
        assertNotEquals(0L, server.openVoiceRoom(owner.uid).getAsJsonObject("live_record").get("end_time").getAsLong());
        assertTrue(!VoiceRoomManager.get().isInRoom());
    }
}
