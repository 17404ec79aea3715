/*
 * Tests the call screen between two server accounts. me is logged in on the app; other is only
 * registered and acts through server requests made with as(). The helpers build on each other.
 * startMain saves me, builds MainActivity and creates ChatService. ring has other start and dial a
 * call. opened waits for the app to start a given screen and sets it up. dial taps a chat's audio
 * action and waits until the server shows the caller joined. Every activity built is kept in
 * controllers, so tearDown releases call screens, destroys the rest, then stops the service, IM
 * login and server.
 */
package cn.lannenia.maybe.match;

import static cn.lannenia.maybe.TestSupport.as;
import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.maybeRegister;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.avchat.state.AvChatState;
import app.chat.single.SingleChatFragment;
import app.config.AppConfig;
import app.core.common.net.client.ApiClient;
import app.core.common.net.error.ApiException;
import app.deeplink.DeepLinkHandler;
import app.deeplink.Navigator;

import cn.lannenia.im.ChatService;
import cn.lannenia.maybe.MainApplication;
import cn.lannenia.maybe.WebViewActivity;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.login.LoginPhoneActivity;
import cn.lannenia.maybe.main.MainActivity;
import cn.lannenia.maybe.my.SettingsActivity;
import cn.lannenia.maybe.message.singlechat.SingleChatExActivity;
import cn.lannenia.rose.R;
import cn.lannenia.rose.money.charge.RechargeActivity;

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

import stub.server.ApiServer;

/**
 * Calls between the app's account and another one (acting through the backend): placed from a chat,
 * answered, refused, cancelled, unanswered, coming in (also in the background), paid, matched, and a red packet in it.
 */
@RunWith(RobolectricTestRunner.class)
public class AVChatActivityTest {
    private ApiServer server;
    private AccountInfo me;
    private AccountInfo other;
    /**
     * Every activity a test builds, in order, for tearDown to walk.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private ActivityController<MainActivity> main;
    private ServiceController<ChatService> chatService;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        // Calls are audio, so the record-audio permission is granted before any screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppConfig.logout();
        // IM login and call state are reset as well, so neither carries over from an earlier test.
        NimCloud.logout();
        AvChatState.getInstance().reset();
        me = maybeLogin(server, "13700137201");
        // other is registered with nickname "Lily", the name the call screens are checked for.
        other = maybeRegister(server, "13700137202", "Lily", 0);
    }

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get() instanceof AVChatActivity) {
                ((AVChatActivity) c.get()).releaseAndFinish(false);
            }
            // Skips controllers a test has already destroyed.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        if (chatService != null) {
            chatService.destroy();
        }
        NimCloud.logout();
        server.stop();
    }

    /** The next start of the screen the app asked for (skipping others). */
    private static Intent started(Class<? extends Activity> screen) throws InterruptedException {
        // A one-element array because the lambda cannot assign a local variable.
        Intent[] found = {null};
        waitFor(() -> {
            // Drains started intents in order until one matches the class. Any skipped intents are
            // consumed, so a later search cannot find them.
            for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null && found[0] == null;
                 i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                found[0] = screen.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The screen the app started next, set up. */
    private <T extends Activity> T opened(Class<T> screen) throws InterruptedException {
        // Setting up and then idling lets work posted during startup run before the caller
        // asserts.
        ActivityController<T> c = Robolectric.buildActivity(screen, started(screen)).setup();
        controllers.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** The main screen as the splash opens it, logged in to IM as ChatService does. */
    private void startMain() {
        AppConfig.saveAccount(me, true);
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        controllers.add(main);
        chatService = Robolectric.buildService(ChatService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The other account calls the app's: the call is started and its engine dials; its video flag. */
    private String ring() {
        // start returns the video_flag that identifies the call. The CALL action with that flag is
        // what rings the app's account.
        String flag = as(other, "/api/call/start", "target_uid", me.uid, "media_type", "AUDIO").get("video_flag").getAsString();
        as(other, "/api/call/action", "action", "CALL", "video_flag", flag);
        return flag;
    }

    /** From the open chat with the other account, its audio call button; the call screen once it calls. */
    /** The other account rings the app's, and the app answers: the call screen with its talking panel. */
    private AVChatActivity answeredCall() throws InterruptedException {
        startMain();
        ring();
        AVChatActivity call = opened(AVChatActivity.class);
        // chatInfo loads asynchronously, and accept is tapped only after it arrives.
        waitFor(() -> call.chatInfo != null);
        call.binding.callPanel.acceptLottie.performClick();
        waitFor(() -> call.binding.chatPanel.getRoot().getVisibility() == View.VISIBLE);
        return call;
    }

    private AVChatActivity dial(SingleChatExActivity chat) throws InterruptedException {
        ((SingleChatFragment) chat.getCurrentFragment()).onClickAction("action_audio", null, null);
        AVChatActivity call = opened(AVChatActivity.class);
        // its engine dialled: the backend has the caller in the call and invited the other side
        waitFor(() -> server.callsOf(me.uid).get(server.callsOf(me.uid).size() - 1).joined.contains(me.uid));
        // The caller's screen shows the waiting-for-answer tip until the other side acts.
        assertEquals("正在等待对方回应...", call.binding.callPanel.tipText.getText().toString());
        return call;
    }

    private SingleChatExActivity openChat() throws InterruptedException {
        AppConfig.saveAccount(me, true);
        // The two accounts are made friends before Navigator opens the chat. opened then sets up
        // that SingleChatExActivity and the test waits for its chatInfo.
        server.makeFriends(me.uid, other.uid);
        Navigator.openChat("Lily", "", String.valueOf(other.uid), other.uid);
        SingleChatExActivity chat = opened(SingleChatExActivity.class);
        waitFor(() -> chat.chatInfo != null);
        return chat;
    }

    private String recordTip(AccountInfo who, int index) {
        // Rows come newest first: in the refusal test, index 0 is the last call and index 2 the
        // first.
        JsonArray rows = as(who, "/api/call/record_list").getAsJsonArray("content");
        return rows.get(index).getAsJsonObject().get("record_tip").getAsString();
    }

    @Test
    public void callFromChatIsAnsweredThenHungUpWithItsDuration() throws InterruptedException {
        AVChatActivity call = dial(openChat());
        // the other side has the call (as its call screen asks for it) and answers it
        JsonObject invite = as(other, "/api/chat/info", "video_flag", call.videoFlag, "target_uid", me.uid);
        assertEquals(me.uid, invite.getAsJsonObject("target_user").get("uid").getAsLong());
        as(other, "/api/call/action", "action", "ACCEPT", "video_flag", call.videoFlag);
        waitFor(() -> call.binding.chatPanel.getRoot().getVisibility() == View.VISIBLE);
        assertTrue(AvChatState.getInstance().isChatting());

        // Idling three seconds of looper time moves the duration past "00:00". The mm:ss text
        // compares correctly as a string.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String talked = call.binding.chatPanel.durationText.getText().toString();
        assertTrue(talked.compareTo("00:00") > 0);
        call.binding.chatPanel.cancelButton.performClick();
        waitFor(call::isFinishing);
        // The other side's newest record carries the same duration the app showed at hang-up.
        assertEquals("通话时长 " + talked, recordTip(other, 0));
        assertFalse(AvChatState.getInstance().isInCall());
    }

    @Test
    public void refusedCancelledAndUnansweredCallsEnd() throws InterruptedException {
        SingleChatExActivity chat = openChat();
        AVChatActivity refused = dial(chat);
        // The other side ending with reason 9 shows as a refusal: a toast here, and the record tip
        // checked below.
        as(other, "/api/call/end", "video_flag", refused.videoFlag, "reason", 9);
        waitFor(refused::isFinishing);
        assertEquals("对方已拒绝", ShadowToast.getTextOfLatestToast());

        AVChatActivity cancelled = dial(chat);
        // The caller's own cancel ends the second call before it is answered.
        cancelled.binding.callPanel.cancelButton.performClick();
        waitFor(cancelled::isFinishing);

        AVChatActivity unanswered = dial(chat);
        // Each poll idles thirty seconds of looper time until the unanswered call times out.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            return unanswered.isFinishing();
        });
        assertEquals("对方无应答", ShadowToast.getTextOfLatestToast());
        // Newest first: the unanswered call, then the cancelled one, then the refused one.
        assertEquals("未接听", recordTip(other, 0));
        assertEquals("已取消", recordTip(other, 1));
        assertEquals("已拒绝", recordTip(other, 2));
    }

    @Test
    public void incomingCallOpensTheCallScreenAndEndsWithTheCallersHangUp() throws InterruptedException {
        startMain();
        String flag = ring();
        AVChatActivity call = opened(AVChatActivity.class);
        waitFor(() -> "正在邀请你语音通话".equals(call.binding.callPanel.tipText.getText().toString()));
        assertEquals("Lily", call.binding.callPanel.nickName.getText().toString());
        // Once the incoming tip shows, nothing else has been started over the call screen.
        assertNull("nothing on top of the call screen", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        call.binding.callPanel.acceptLottie.performClick();
        waitFor(() -> call.binding.chatPanel.getRoot().getVisibility() == View.VISIBLE);
        // The caller ends with reason 1 and a 2-second duration after the answer, and the app
        // shows the hung-up toast.
        as(other, "/api/call/end", "video_flag", flag, "reason", 1, "duration", 2);
        waitFor(call::isFinishing);
        assertEquals("对方已经挂断", ShadowToast.getTextOfLatestToast());
    }

    /** The app's account logs in on the login screen and reaches the main screen; the chat service that screen starts. */
    private Intent logInToMain() throws InterruptedException {
        // Logs in through the real login screen: ticks the agreement, enters the phone, requests a
        // code, then types it once the server has issued it. Waiting for MainActivity shows the
        // login reached the main screen.
        me = maybeRegister(server, "13700137201", "Tom", 1);
        Navigator.navigate("/login/login");
        LoginPhoneActivity login = opened(LoginPhoneActivity.class);
        login.binding.cbAgreement.setChecked(true);
        login.binding.etPhone.setText("13700137201");
        login.binding.tvCode.performClick();
        waitFor(() -> server.codeFor("13700137201") != null);
        login.binding.etCode.setText(server.codeFor("13700137201"));
        opened(MainActivity.class);
        Intent service;
        // Drains started services until ChatService's intent, which the caller passes to
        // buildService. ChatService must be among them.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!ChatService.class.getName().equals(service.getComponent().getClassName()));
        return service;
    }

    @Test
    public void aUserJustLoggedInOnTheLoginScreenIsCalledWhileTheMainScreenShows() throws InterruptedException {
        // Start id 1. In the logout test below, the same service object later gets id 2.
        chatService = Robolectric.buildService(ChatService.class, logInToMain()).create().startCommand(0, 1);
        ring();
        AVChatActivity call = opened(AVChatActivity.class);
        waitFor(() -> call.binding.bgCallPanel.getRoot().getVisibility() == View.VISIBLE);
    }

    @Test
    public void aUserLoggingInAgainAfterALogoutIsCalledWhileTheChatServiceStillRuns() throws InterruptedException {
        chatService = Robolectric.buildService(ChatService.class, logInToMain()).create().startCommand(0, 1);
        // Logs out through settings, then logs in again. The fresh intent reaches the service that
        // is still running, and ringing must still open the call screen.
        SettingsActivity.logout(RuntimeEnvironment.getApplication());
        chatService.withIntent(logInToMain()).startCommand(0, 2);
        ring();
        AVChatActivity call = opened(AVChatActivity.class);
        waitFor(() -> call.binding.bgCallPanel.getRoot().getVisibility() == View.VISIBLE);
    }

    @Test
    public void giftSentInTheCallShowsOnTheOtherSide() throws InterruptedException {
        AVChatActivity call = answeredCall();
        // the other side sends a heart from its backpack through its call screen's gift panel
        server.addBackpackGift(other.uid, 2L, 1);
        as(other, "/api/gift/send", "type", "AUDIO_VIDEO", "gift_id", 2, "num", 1, "target_uid", me.uid, "source_id", 0);
        waitFor(() -> call.binding.giftBanner.getRoot().getVisibility() == View.VISIBLE);
        assertEquals("收到 Lily 送的「爱心」x1", call.binding.giftBanner.giftText.getText().toString());
    }

    @Test
    public void giftOfAThousandSentInTheCallShowsItsBannerOnTheOtherSide() throws InterruptedException {
        AVChatActivity call = answeredCall();
        // Same as above with a thousand; the banner shows "x1000".
        server.addBackpackGift(other.uid, 2L, 1000);
        as(other, "/api/gift/send", "type", "AUDIO_VIDEO", "gift_id", 2, "num", 1000, "target_uid", me.uid, "source_id", 0);
        waitFor(() -> call.binding.giftBanner.getRoot().getVisibility() == View.VISIBLE);
        assertEquals("收到 Lily 送的「爱心」x1000", call.binding.giftBanner.giftText.getText().toString());
    }

    @Test
    public void callLinkFromAWebPageOpensTheCallScreenAndClosesThePage() throws InterruptedException {
        AppConfig.saveAccount(me, true);
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", "https://example.org/")).setup();
        controllers.add(page);
        // With close_webview=1 in the link, the call screen is started and the web page finishes.
        DeepLinkHandler.handleUri("wlmaybe://avchat/call?target_uid=" + other.uid + "&is_video=0&close_webview=1", null);
        started(AVChatActivity.class);
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void oneKeyGiftShowsInTheChatAndTheCallAndIsPaidFromCoins() throws InterruptedException {
        SingleChatExActivity chat = openChat();
        View chatGift = chat.chatInfoBinding.oneKeyGiftLayout;
        // The chat's one-key gift shows with its gift name. me has no coins yet, so the first tap
        // gets the not-enough-coins toast.
        waitFor(() -> chatGift.getVisibility() == View.VISIBLE);
        assertEquals("玫瑰", chat.chatInfoBinding.tvOneKeyGiftName.getText().toString());
        chatGift.performClick();
        waitFor(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));

        // coins of a campaign's red packet the user opened in a chat room
        server.addChatRoom(7, 42, "hall");
        // me opens a red packet dropped in chat room 7 and is credited coins. Once the gift layout
        // is enabled again, one gift leaves 29 coins and the call's gift leaves 28, so each costs
        // one coin.
        as(me, "/api/red_packet/" + server.dropRedPacket(7, 30, 1, "官方红包") + "/open", "chat_room_id", 7);
        waitFor(chatGift::isEnabled);
        chatGift.performClick();
        waitFor(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(29, server.coins(me.uid));

        AVChatActivity call = dial(chat);
        as(other, "/api/call/action", "action", "ACCEPT", "video_flag", call.videoFlag);
        View callGift = call.binding.chatPanel.oneKeyGiftLayout;
        // The call's gift layout appears some time after the answer, so each poll advances one
        // second.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return callGift.getVisibility() == View.VISIBLE;
        });
        assertEquals("玫瑰", call.binding.chatPanel.oneKeyGiftName.getText().toString());
        callGift.performClick();
        waitFor(() -> server.coins(me.uid) == 28);
        // the other account has the gifts in its chat with the user
        NimCloud.logout();
        NimCloud.login(new LoginInfo(other.im_account.accid, other.im_account.token));
        assertEquals("玫瑰x1", NimCloud.recentContacts().get(0).getContent());
    }

    @Test
    public void callInTheBackgroundIsKeptAndShownOnReturn() throws InterruptedException {
        startMain();
        // With the main screen stopped, the ring is kept as a pending call event carrying the same
        // flag. Resuming opens the call screen. The caller ending with reason 2 then clears the
        // pending event.
        main.pause().stop();
        String flag = ring();
        waitFor(() -> MainApplication.getPendingCallEvent() != null);
        assertEquals(flag, MainApplication.getPendingCallEvent().getVideoFlag());

        main.start().resume();
        AVChatActivity call = opened(AVChatActivity.class);
        waitFor(() -> "正在邀请你语音通话".equals(call.binding.callPanel.tipText.getText().toString()));
        as(other, "/api/call/end", "video_flag", flag, "reason", 2);
        waitFor(call::isFinishing);
        assertNull(MainApplication.getPendingCallEvent());
    }

    @Test
    public void paidCallFromACallerWithoutAvatarAsksForTheChargeAndOpensRechargeWithoutConnecting() throws InterruptedException {
        // me is registered with profile Tom, sex 1. Accepting this call opens the recharge dialog,
        // and its last button starts RechargeActivity. The talking panel never shows.
        me = maybeRegister(server, "13700137201", "Tom", 1);
        startMain();
        String flag = ring();
        AVChatActivity call = opened(AVChatActivity.class);
        waitFor(() -> call.chatInfo != null && call.binding.bgCallPanel.getRoot().getVisibility() == View.VISIBLE);

        call.binding.bgCallPanel.acceptLottie.performClick();
        waitFor(() -> call.getSupportFragmentManager().findFragmentByTag("recharge_dialog") != null);
        DialogFragment charge = (DialogFragment) call.getSupportFragmentManager().findFragmentByTag("recharge_dialog");
        ViewGroup content = (ViewGroup) charge.getView();
        ((Button) content.getChildAt(content.getChildCount() - 1)).performClick();
        started(RechargeActivity.class);
        assertEquals(View.GONE, call.binding.chatPanel.getRoot().getVisibility());
        // The server refuses ACCEPT for me with ERR_COINS. The ApiException may arrive wrapped, so
        // its cause is unwrapped when present.
        try {
            as(me, "/api/call/action", "action", "ACCEPT", "video_flag", flag);
            throw new AssertionError("accepted unpaid");
        } catch (RuntimeException e) {
            assertEquals(ApiServer.ERR_COINS, ((ApiException) (e.getCause() == null ? e : e.getCause())).getCode());
        }
        // The server never counted the call as connected.
        assertEquals(0, server.callsOf(me.uid).get(0).connected);
    }

    @Test
    public void fastMatchPairsTwoWaitingAccountsAndCancelLeavesTheQueue() throws InterruptedException {
        startMain();
        // The match link puts me alone in the AUDIO queue. Cancel empties it, and then other
        // starts waiting.
        DeepLinkHandler.handleUri("wlmaybe://quick/match?type=VOICE_QUICK_MATCH", null);
        FastMatchActivity waiting = opened(FastMatchActivity.class);
        assertEquals(java.util.Collections.singletonList(me.uid), server.waitingForMatch("AUDIO"));
        waiting.findViewById(R.id.tv_cancel_match).performClick();
        waitFor(() -> server.waitingForMatch("AUDIO").isEmpty());
        as(other, "/api/match/start", "media_type", "AUDIO");
        assertEquals(java.util.Collections.singletonList(other.uid), server.waitingForMatch("AUDIO"));

        // A second match pairs me with the waiting other account and opens the call screen. The
        // talking panel stays hidden until other accepts me's call.
        DeepLinkHandler.handleUri("wlmaybe://quick/match?type=VOICE_QUICK_MATCH", null);
        AVChatActivity call = opened(AVChatActivity.class);
        String flag = server.callsOf(me.uid).get(0).flag;
        waitFor(() -> server.callsOf(me.uid).get(0).joined.contains(me.uid));
        assertEquals("connected only once both accepted", View.GONE, call.binding.chatPanel.getRoot().getVisibility());
        as(other, "/api/call/action", "action", "ACCEPT", "video_flag", flag);
        waitFor(() -> call.binding.chatPanel.getRoot().getVisibility() == View.VISIBLE);
        assertEquals(flag, call.videoFlag);
    }

    @Test
    public void fastMatchPairsAManAndAWomanWhoAreNotFriendsAndTheManPays() throws InterruptedException {
        // man is registered with sex 1, funded with CALL_PRICE coins from an opened red packet,
        // and queued first. The app's match takes him out of the queue. After a 2-second call his
        // coins are 0, so the price was charged.
        AccountInfo man = maybeRegister(server, "13700137203", "Tom", 1);
        server.addChatRoom(7, 42, "hall");
        as(man, "/api/red_packet/" + server.dropRedPacket(7, ApiServer.CALL_PRICE, 1, null) + "/open");
        as(man, "/api/match/start", "media_type", "AUDIO");
        startMain();
        DeepLinkHandler.handleUri("wlmaybe://quick/match?type=VOICE_QUICK_MATCH", null);
        AVChatActivity call = opened(AVChatActivity.class);
        assertTrue(server.waitingForMatch("AUDIO").isEmpty());
        String flag = server.callsOf(me.uid).get(0).flag;
        as(man, "/api/call/action", "action", "ACCEPT", "video_flag", flag);
        waitFor(() -> call.binding.chatPanel.getRoot().getVisibility() == View.VISIBLE
                && server.callsOf(me.uid).get(0).connected > 0);

        as(man, "/api/call/end", "video_flag", flag, "reason", 1, "duration", 2);
        waitFor(call::isFinishing);
        assertEquals(0, server.coins(man.uid));
    }

    @Test
    public void redPacketDroppedIntoACallShowsAndItsClaimCreditsTheRewardOnce() throws InterruptedException {
        startMain();
        String flag = ring();
        AVChatActivity call = opened(AVChatActivity.class);
        waitFor(() -> call.chatInfo != null);
        call.binding.callPanel.acceptLottie.performClick();
        waitFor(() -> call.binding.chatPanel.getRoot().getVisibility() == View.VISIBLE
                && server.callsOf(me.uid).get(0).connected > 0);
        // The red packet layout is hidden until a packet is dropped into this call.
        assertEquals(View.GONE, call.binding.chatPanel.redPackageLayout.getVisibility());

        server.dropCallRedPacket(flag, 30, 2);
        waitFor(() -> call.binding.chatPanel.redPackageLayout.getVisibility() == View.VISIBLE);
        // The layout appears with its button disabled, and each poll advances one second until the
        // button is enabled.
        assertFalse(call.binding.chatPanel.redPackageButton.isEnabled());
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return call.binding.chatPanel.redPackageButton.isEnabled();
        });
        call.binding.chatPanel.redPackageButton.performClick();
        // The claim credits 30 coins and hides the layout. A second tap finds nothing left, and
        // the balance stays at 30.
        waitFor(() -> "恭喜获得30金币".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, call.binding.chatPanel.redPackageLayout.getVisibility());
        call.binding.chatPanel.redPackageButton.performClick();
        waitFor(() -> "暂无可领取的红包".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(30, server.coins(me.uid));
    }
}
