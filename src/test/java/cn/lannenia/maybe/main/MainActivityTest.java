/*
 * Exercises MainActivity under Robolectric against a local ApiServer with a freshly logged-in
 * account. setUp logs out, resets the call state, logs in through maybeLogin, builds the screen
 * and dismisses the check-in dialog the day's first start shows. Each test then drives the screen
 * through EventBus events, local broadcasts, deep links, IM command attachments or server data. It
 * idles the main looper or polls with waitFor before asserting. Tests may replace or destroy the
 * shared controller, so tearDown destroys only one that is still alive.
 */
package cn.lannenia.maybe.main;

import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.avchat.state.AvChatState;
import app.chat.dialog.ChatGuideDialog;
import app.chat.dialog.ConfirmDialog;
import app.config.AppConfig;
import app.core.common.net.client.ApiClient;
import app.core.main.config.PickupSettings;
import app.core.im.event.TakePayEvent;
import app.core.main.dialog.FirstChargeFloatDialog;
import app.core.main.dialog.JoinGroupGuideDialog;
import app.core.main.dialog.LevelUpDialog;
import app.core.main.dialog.NoticeDialog;
import app.core.main.dialog.SignInDialog;
import app.core.main.dialog.TabImagePopupDialog;
import app.core.main.event.FloatDialogEvent;
import app.core.main.event.RedPackStateEvent;
import app.core.main.event.RefreshGoodsEvent;
import app.core.main.event.SetTabEvent;
import app.core.main.event.ShowSignDialogEvent;
import app.core.main.profile.DiscoverFragment;

import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.LevelUpMsgAttachment;
import cn.lannenia.im.custom.command.OpenSchemeAttachment;
import cn.lannenia.im.custom.command.RefreshGoodsAttachment;
import cn.lannenia.im.custom.command.ShowAvChatGuideAttachment;
import cn.lannenia.maybe.bean.NewbieRewardsTaskGuide;
import cn.lannenia.maybe.login.LoginPhoneActivity;
import cn.lannenia.maybe.makefriends.MakeFriendsFragment;
import cn.lannenia.rose.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.ApiServer;

/** The main screen as the splash opens it for a signed-in user: tabs, badge, back, expired login. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each run registers this phone on a fresh server.
     */
    private static final String PHONE = "13700137000";
    private ApiServer server;
    /**
     * Some tests rebuild the screen into this field, so tearDown sees whichever controller is
     * current.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        // Logging out before saving keeps an account from an earlier test from leaking in. The
        // call state is reset for the same reason.
        AppConfig.logout();
        AvChatState.getInstance().reset();
        AppConfig.saveAccount(maybeLogin(server, PHONE), true);
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        // the day's first start shows the check-in
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignInDialog);
        // Dismissing here leaves later getLatestDialog checks to see only dialogs the test itself
        // caused.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @After
    public void tearDown() {
        // A test may already have destroyed the screen, and checking isDestroyed keeps it from
        // being driven through destroy twice.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void startsOnMakeFriendsAndSwitchesTabs() {
        MainActivity activity = controller.get();
        // tabFragments is indexed by tab, and the screen starts on tab 3, the make-friends
        // fragment.
        assertEquals(3, activity.currentTab);
        assertTrue(activity.tabFragments[3] instanceof MakeFriendsFragment);
        assertTrue(activity.tabFragments[3].isAdded());

        // A SetTabEvent switches tabs, and idling the looper lets that work run before the
        // asserts. The old tab's fragment stays added but hidden.
        EventBus.getDefault().post(newSetTab(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.currentTab);
        assertTrue(activity.tabFragments[2] instanceof DiscoverFragment);
        assertTrue(activity.tabFragments[3].isHidden());

        // Tapping the tab view brings index 3 back and shows the same fragment again.
        activity.findViewById(R.id.tab_main_make_friends).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.currentTab);
        assertFalse(activity.tabFragments[3].isHidden());
    }

    /** Counts the main screen's check-in asks that are not forced. */
    public static class CheckInAsks {
        /**
         * Incremented only for events whose force flag is false.
         */
        int unforced;

        @Subscribe
        public void onEvent(ShowSignDialogEvent event) {
            unforced += event.force ? 0 : 1;
        }
    }

    /**
     * Counts SignInDialog instances among every dialog shown so far in the test, not only the
     * latest one.
     */
    private static long signInDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SignInDialog).count();
    }

    @Test
    public void checkInShowsOnTheDaysFirstStartOnlyAndOnItsLink() throws InterruptedException {
        // setUp's start showed exactly one.
        assertEquals(1, signInDialogs());
        // Destroying and rebuilding the screen makes a second start on the same day.
        controller.pause().stop().destroy();

        CheckInAsks asks = new CheckInAsks();
        EventBus.getDefault().register(asks);
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        // The second start posts one unforced ask and adds no dialog. The check-in link then shows
        // a second one, so the count becomes 2.
        waitFor(() -> asks.unforced == 1);
        EventBus.getDefault().unregister(asks);
        assertTrue(app.deeplink.DeepLinkHandler.handleUri("wlmaybe://alert/checkin", null));
        waitFor(() -> signInDialogs() == 2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tabDeepLinkOpensTheMainScreenOnThatTab() {
        // The tab link starts MainActivity through the application instead of switching directly.
        // The started intent is read back and used to build a new screen, which opens on tab 1.
        assertTrue(app.deeplink.DeepLinkHandler.handleUri("wlmaybe://main/tab?index=1", null));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, opened.get().currentTab);
        opened.pause().stop().destroy();
    }

    /** A tab link reaching the running main screen switches it to the link's tab. */
    @Test
    public void tabDeepLinkSwitchesTheRunningMainScreen() {
        MainActivity activity = controller.get();
        assertTrue(app.deeplink.DeepLinkHandler.handleUri("wlmaybe://main/tab?index=1", null));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // newIntent hands the same started intent to the running screen, which switches to tab 1
        // and hides tab 3.
        controller.newIntent(next);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.currentTab);
        assertTrue(activity.tabFragments[3].isHidden());
    }

    @Test
    public void unreadCountShowsOnTheMessageTab() {
        MainActivity activity = controller.get();
        // A "message_count" broadcast with "message_num" 3 makes the message tab's badge visible
        // with "3".
        Intent intent = new Intent("message_count");
        intent.putExtra("message_num", 3);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        TextView badge = activity.findViewById(R.id.tv_message_unread);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
    }

    @Test
    public void combinedNoticesCountFromTheBackend() throws InterruptedException {
        // A notice stored for the current uid is counted after fetchCombineInfo. The fetch is
        // asynchronous, so waitFor polls PickupSettings until the count is 1.
        server.addNotice(AppConfig.getUid(), "system_notice", "hello");
        controller.get().fetchCombineInfo();
        waitFor(() -> PickupSettings.getCombineUnreadCount() == 1);
        assertEquals(1, PickupSettings.getCombineUnreadCount());
    }

    @Test
    public void backAsksThenLeaves() {
        MainActivity activity = controller.get();
        // No unread chat left by earlier tests of the shared IM stand-in (that one is the other variant).
        for (com.netease.nimlib.sdk.msg.model.RecentContact contact : com.netease.nimlib.sdk.NimCloud.recentContacts()) {
            // Removing every recent contact leaves no unread chat. Back then shows the exit
            // confirmation, and its cancel button finishes the activity.
            com.netease.nimlib.sdk.NimCloud.deleteRecentContact(contact.getContactId(), contact.getSessionType());
        }
        activity.onBackPressed();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(dialog.tvContent.getText().toString().startsWith("真的要退出吗"));
        dialog.tvCancel.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void expiredLoginLogsOutAndReturnsToLogin() {
        MainActivity activity = controller.get();
        // The "status_logout" broadcast clears the login and shows the expiry dialog. Confirming
        // starts LoginPhoneActivity, possibly after other starts, so the loop skips intents until
        // it finds that one.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("status_logout"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppConfig.isLoggedIn());
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("登录已过期，请重新登录", dialog.tvContent.getText().toString());
        dialog.tvConfirm.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !LoginPhoneActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
    }

    /** Hears the goods refresh the dispatcher posts. */
    public static class GoodsListener {
        /**
         * Number of RefreshGoodsEvent posts received while registered.
         */
        int count;

        @Subscribe
        public void onEvent(RefreshGoodsEvent event) {
            count++;
        }
    }

    @Test
    public void imCommandsOpenDialogPostEventOrFollowLink() {
        // dispatch wraps each command. Level-up opens LevelUpDialog, goods refresh posts one
        // RefreshGoodsEvent, and open-scheme starts a screen whose "url" extra is the link.
        LevelUpMsgAttachment levelUp = new LevelUpMsgAttachment();
        levelUp.title = "Lv.2";
        levelUp.content = "up";
        dispatch(levelUp);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LevelUpDialog);

        GoodsListener listener = new GoodsListener();
        // Registering only around this dispatch makes the count exactly the one event it caused.
        EventBus.getDefault().register(listener);
        dispatch(new RefreshGoodsAttachment());
        EventBus.getDefault().unregister(listener);
        assertEquals(1, listener.count);

        OpenSchemeAttachment open = new OpenSchemeAttachment();
        open.scheme_url = "https://example.org/help";
        dispatch(open);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Other starts may be queued ahead of it, so intents are skipped until one carries the
        // link as its "url" extra.
        while (next != null && !"https://example.org/help".equals(next.getStringExtra("url"))) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
    }

    @Test
    public void joinGroupGuideShowsWhenTheBackendKnowsAGroupTheUserIsNotIn() throws InterruptedException {
        // the first screen's guide was refused: no group yet
        waitFor(() -> controller.get().nextJoinGroupGuideTime > 0);
        // nextJoinGroupGuideTime above 0 shows the first screen has already checked. Only after
        // that does the server get a group, so a newly built screen finds it and shows
        // JoinGroupGuideDialog.
        server.addGroup(501, "t501", "group");
        ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof JoinGroupGuideDialog);
        opened.pause().stop().destroy();
    }

    @Test
    public void floatDataShowsTheFirstChargeGuideAndTheCouponEntrance() throws InterruptedException {
        MainActivity activity = controller.get();
        // the start's own request, answered before the offer, must not come in after the one below
        waitFor(() -> activity.rechargeGuideLayout != null);
        // With a first-charge offer and a coupon entrance on the server, a FloatDialogEvent with
        // reset set makes the screen fetch again. It then shows both the recharge guide and the
        // coupon entrance. Tapping the guide opens FirstChargeFloatDialog.
        server.setFirstChargeOffer("http://127.0.0.1:1/bg.png", "http://127.0.0.1:1/float.png", null, 600);
        server.setCouponEntrance("5", "http://127.0.0.1:1/coupon.png", "wlmaybe://me/rose/buy", true);
        FloatDialogEvent event = new FloatDialogEvent();
        event.reset = true;
        EventBus.getDefault().post(event);
        View guide = activity.findViewById(R.id.csRechargeGuide);
        waitFor(() -> activity.couponEntranceView != null && guide.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.couponEntranceView.getVisibility());
        guide.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FirstChargeFloatDialog);
    }

    /** A first-charge offer without a float background leaves the guide hidden. */
    @Test
    public void firstChargeOfferWithoutAFloatBackgroundKeepsTheGuideHidden() throws InterruptedException {
        // The offer's second image is null. Once firstChargeDialog is set, the offer has arrived,
        // yet the guide stays GONE.
        server.setFirstChargeOffer("http://127.0.0.1:1/bg.png", null, null, 600);
        ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        MainActivity activity = opened.get();
        waitFor(() -> activity.firstChargeDialog != null);
        assertEquals(View.GONE, activity.findViewById(R.id.csRechargeGuide).getVisibility());
        opened.pause().stop().destroy();
    }

    @Test
    public void homePopupShowsOnATabSwitch() throws InterruptedException {
        MainActivity activity = controller.get();
        server.addHomePopup(7, 1, "http://127.0.0.1:1/popup.png", "", 1, 0);
        // The fetch is asynchronous, so the test waits until popups for tab 1 are loaded.
        // Switching to tab 1 then shows TabImagePopupDialog.
        activity.fetchHomePopup();
        waitFor(() -> activity.homePopupBean != null && !activity.homePopupBean.getTabImagePopups(1).isEmpty());
        EventBus.getDefault().post(newSetTab(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TabImagePopupDialog);
    }

    @Test
    public void chatGuideSuggestsAnotherAccountAndReportsTheAccept() throws InterruptedException {
        // A second account on the server with an avatar set. The guide command opens
        // ChatGuideDialog, and tapping accept reports "ACCEPT:" plus that account's uid for the
        // current user.
        long other = maybeLogin(server, "13700137001").uid;
        server.setMaybeInfo(other, "{\"avatar\":\"http://127.0.0.1:1/avatar.png\"}");
        dispatch(new ShowAvChatGuideAttachment());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChatGuideDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.lottie_accept).performClick();
        waitFor(() -> server.chatGuideActions(AppConfig.getUid()).contains("ACCEPT:" + other));
    }

    @Test
    public void newbieEntryListsTheTasksNotYetDone() throws InterruptedException {
        MainActivity activity = controller.get();
        // The avatar set here marks the avatar task done, so it must be missing from the list
        // below.
        server.setMaybeInfo(AppConfig.getUid(), "{\"avatar\":\"http://127.0.0.1:1/me.png\"}");
        // The empty guide bean is posted sticky so the screen receives it. It is removed after
        // idling so later tests do not get it.
        EventBus.getDefault().postSticky(new RedPackStateEvent(
                new com.google.gson.Gson().fromJson("{}", NewbieRewardsTaskGuide.class)));
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().removeStickyEvent(RedPackStateEvent.class);
        // the entry takes no tap within 500 ms of the one before (ClickUtil's clock, shared by the tests)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The looper clock has moved a second, so this tap is not swallowed by the 500 ms rule.
        activity.newbieRewardsView.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        // The dialog's container holds one ViewGroup whose children are TextViews, one per listed
        // task.
        ViewGroup rows = (ViewGroup) ((NoticeDialog) ShadowDialog.getLatestDialog()).customContainer.getChildAt(0);
        List<String> tasks = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            tasks.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        assertTrue(tasks.contains("完成一次签到"));
        assertFalse(tasks.contains("上传头像"));
    }

    /**
     * Wraps the command in a CommandAttachment and posts it as a TakePayEvent. It then idles so
     * the handler has run before returning.
     */
    private static void dispatch(IAttachmentBean command) {
        EventBus.getDefault().post(new TakePayEvent(new CommandAttachment(command, 0)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a SetTabEvent for the given tab index, as used by the tab tests.
     */
    private static SetTabEvent newSetTab(int tab) {
        SetTabEvent event = new SetTabEvent();
        event.tab = tab;
        return event;
    }
}
