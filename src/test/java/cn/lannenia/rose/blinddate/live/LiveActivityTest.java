/*
 * Runs LiveActivity, the blind-date room, against a stub backend and the IM client. In setUp a
 * host marked as a matchmaker creates one room, and a guest is logged in ready to join. enter
 * signs a user in and builds the room screen, keeping its controller so tearDown can destroy it.
 * request and ask send room calls as a given user with that user's token and the room id. The
 * local waitFor advances the main looper's clock each round, so timed UI work runs while backend
 * and IM events arrive.
 */
package cn.lannenia.rose.blinddate.live;

import static cn.lannenia.maybe.TestSupport.nextStarted;
import static cn.lannenia.maybe.TestSupport.roseLogin;
import static cn.lannenia.maybe.TestSupport.roseSignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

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

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;

import app.core.main.message.fragment.NoticeFragment;

import cn.lannenia.maybe.dialog.BottomDialog;
import cn.lannenia.maybe.dialog.ReportDialog;
import cn.lannenia.rose.R;
import cn.lannenia.rose.blinddate.VideoDatingActivity;
import cn.lannenia.rose.bean.UserInfo;
import cn.lannenia.rose.blinddate.list.GuardListActivity;
import cn.lannenia.rose.blinddate.live.ui.BlindHostLiveFragment;
import cn.lannenia.rose.dialog.blind.BlindUserInfoDialog;
import cn.lannenia.rose.message.ui.InteractiveNoticeActivity;
import cn.lannenia.rose.money.charge.RechargeDialog;

import core.app.main.social.attention.AttentionController;

import core.app.main.dating.live.member.MemberListFragment;

import core.app.main.dating.live.role.LiveRole;

import core.lib.app.room.api.CreateRoomRequest;
import core.lib.app.room.list.BlindDateListFragment;

import lib.core.app.live.room.fragment.AudienceLiveFragment;
import lib.core.app.live.room.fragment.BaseLiveFragment;

import module.app.main.blind.live.LiveRoomApi;

import stub.server.ApiServer;

/** A guest enters a blind-date room: the seats and the room's chat show; applying puts them on the man's seat. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    private ApiServer server;
    /**
     * Holds the screen built last; tests that destroy it themselves set it to null so tearDown
     * does not destroy it a second time.
     */
    private ActivityController<LiveActivity> controller;
    private UserInfo host;
    private UserInfo guest;
    /**
     * Parsed from the create answer's "room_id" string; each room request sends it back as a
     * string.
     */
    private long roomId;

    /**
     * Logs in through TestSupport and then sets the name and sex on the backend's account for that
     * phone; the screens show these names, such as 红娘小美 on the host seat.
     */
    private UserInfo login(String phone, String nickName, int sex) {
        UserInfo info = roseLogin(server, phone);
        server.accountByPhone(phone).nickName = nickName;
        server.accountByPhone(phone).sex = sex;
        return info;
    }

    /**
     * Each round advances the paused main looper by 16 ms of clock time, checks the condition,
     * then sleeps 10 ms of real time for network threads; after 500 rounds, about 8 s of looper
     * time, it fails with an AssertionError.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        // The host's name 红娘小美 is the one the title, host seat and chat assertions expect; the
        // guest below becomes 小王 with sex 1.
        host = login("13700137000", "红娘小美", 2);
        server.setRoseHost(host.uid);
        // a matchmaker hosts the room: the host's next login answer carries the mark
        host = roseLogin(server, "13700137000");
        // The create answer gives room_id as a string, which is parsed into roomId for every later
        // request.
        roomId = Long.parseLong(ask(CreateRoomRequest.CREATE_ROOM, host, new HashMap<>()).get("room_id").getAsString());
        guest = login("13700137001", "小王", 1);
    }

    /** Opens the room as me, as its route does, until the live part is up. */
    private LiveActivity enter(UserInfo me) throws InterruptedException {
        roseSignIn(me);
        // The screen takes room_id as a string and "from" as 3, as the room's route sends them.
        Intent intent = new Intent().putExtra("room_id", String.valueOf(roomId)).putExtra("from", 3);
        controller = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        // The live fragment and its view wrapper exist only some time after setup, so seats can be
        // read only once both are set.
        waitFor(() -> controller.get().liveFragment != null && controller.get().liveFragment.liveViewWrapper != null);
        return controller.get();
    }

    /** A request of the room as user. */
    private void request(String path, UserInfo user, Map<String, Object> params) {
        params.put("token", user.token);
        params.put("room_id", String.valueOf(roomId));
        // The answer is discarded; ask below makes the same call and returns the JSON body.
        ApiClient.getInstance().request(path, params, new ResponseType<>(Object.class)).blockingSubscribe();
    }

    /** What the backend answers user. */
    private JsonObject ask(String path, UserInfo user, Map<String, Object> params) {
        params.put("token", user.token);
        params.put("room_id", String.valueOf(roomId));
        return ApiClient.getInstance().request(path, params, new ResponseType<>(JsonObject.class)).blockingFirst();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Destroys a room screen that is still open; controller is null when the test already
            // closed it.
            controller.pause().stop().destroy();
        }
        // Ends the IM login so a later test starts without a chat session.
        NimCloud.logout();
        server.stop();
    }

    /** The guest comes in, applies and is invited by the host: the man's seat shows him. */
    private BaseLiveFragment seatTheGuest(LiveActivity activity) throws Exception {
        // Same order as the room's flow: the guest takes a room token, then applies for the mic,
        // then the host invites him by uid.
        request(LiveRoomApi.ROOM_TOKEN, guest, new HashMap<>());
        request(LiveRoomApi.APPLY_MIC, guest, new HashMap<>());
        Map<String, Object> invite = new HashMap<>();
        invite.put("uid", guest.uid);
        request(LiveRoomApi.INVITE, host, invite);
        BaseLiveFragment live = activity.liveFragment;
        // The invite reaches the screen asynchronously; the man's seat showing 小王 marks the end.
        waitFor(() -> "小王".equals(seatName(live, LiveRole.LIVE_ROLE_MAN)));
        return live;
    }

    /**
     * Reads the name label of a role's seat from the live view wrapper.
     */
    private static String seatName(BaseLiveFragment live, LiveRole role) {
        return ((TextView) live.liveViewWrapper.getContainer(role).findViewById(R.id.tv_live_name)).getText().toString();
    }

    @Test
    public void entersTheRoomAndShowsItsSeatsAndChat() throws Exception {
        LiveActivity activity = enter(guest);
        // The guest's title bar shows the host's name, and the guest gets the audience fragment.
        assertEquals("红娘小美", activity.mTvTitle.getText().toString());
        assertTrue(activity.liveFragment instanceof AudienceLiveFragment);
        assertEquals("红娘小美", seatName((AudienceLiveFragment) activity.liveFragment, LiveRole.LIVE_ROLE_HOST));

        // The host says something in the room's chat room; the guest's chat shows it.
        String hostIm = String.valueOf(host.uid);
        Map<String, Object> ext = new HashMap<>();
        ext.put("nick_name", "红娘小美");
        // The host joins the IM chat room named by the room id, using her uid as the account and
        // nick_name in the extension.
        NimCloud.enterChatRoom(String.valueOf(roomId), hostIm, ext);
        NimCloud.send(NimCloud.createMessage(hostIm, String.valueOf(roomId), SessionTypeEnum.ChatRoom, MsgTypeEnum.text,
                "欢迎来到直播间", null));
        // The guest's chat shows one message, with the text that was sent and the nick name taken
        // from the extension.
        waitFor(() -> activity.chatFragment.adapter.getData().size() == 1);
        assertEquals("欢迎来到直播间", activity.chatFragment.adapter.getItem(0).getMessage().toString());
        assertEquals("红娘小美", activity.chatFragment.adapter.getItem(0).getNickName());
    }

    @Test
    public void aViewerFromTheBlindDateTabGoesOnTheSeatAndClosingTheRoomFreesIt() throws Exception {
        roseSignIn(guest);
        // Enters through the blind-date tab instead of enter: the room list's item click starts
        // the room screen, and its intent is captured and built.
        VideoDatingActivity tab = Robolectric.buildActivity(VideoDatingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BlindDateListFragment found = null;
        for (Fragment page : tab.getSupportFragmentManager().getFragments()) {
            for (Fragment child : page.getChildFragmentManager().getFragments()) {
                found = child instanceof BlindDateListFragment ? (BlindDateListFragment) child : found;
            }
        }
        BlindDateListFragment rooms = found;
        // Only the room created in setUp is open.
        waitFor(() -> rooms.adapter.getData().size() == 1);
        // Calls the adapter's item listener directly for position 0, passing no view.
        rooms.adapter.getOnItemClickListener().onItemClick(rooms.adapter, null, 0);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(LiveActivity.class, opened).setup();
        LiveActivity activity = controller.get();
        waitFor(() -> activity.liveFragment != null && activity.liveFragment.liveViewWrapper != null);
        AudienceLiveFragment live = (AudienceLiveFragment) activity.liveFragment;
        assertEquals("红娘小美", seatName(live, LiveRole.LIVE_ROLE_HOST));
        assertTrue(activity.chatFragment.isAdded());
        // Asked as the host, the room reports 1 under male once the guest is in.
        assertEquals(1, ask(LiveRoomApi.VISITORS_NUM, host, new HashMap<>()).get("male").getAsInt());

        TextView apply = activity.findViewById(R.id.tv_apply);
        activity.findViewById(R.id.apply_layout).performClick();
        // The apply label switches to 申请中 once the application is sent.
        waitFor(() -> "申请中".equals(apply.getText().toString()));
        // The host takes the applicant: the room's command puts the viewer on the man's seat.
        Map<String, Object> invite = new HashMap<>();
        invite.put("uid", guest.uid);
        request(LiveRoomApi.INVITE, host, invite);
        waitFor(() -> "小王".equals(seatName(live, LiveRole.LIVE_ROLE_MAN)));

        // Back closes the room; the controller is destroyed here and cleared so tearDown skips it.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        controller = null;
        // Leaving frees the seat: the backend's member list for the room is polled on each round
        // until it is empty.
        waitFor(() -> ask(LiveRoomApi.ROOM_INFO, host, new HashMap<>()).getAsJsonArray("members").size() == 0);
    }

    @Test
    public void theHostPicksAnApplicantFromTheMenInTheRoomAndSeesFriendsAndFollowers() throws Exception {
        // 小李 becomes the host's friend and the guest follows the host before she enters, so her
        // friend and follower tabs hold one name each.
        UserInfo friend = login("13700137002", "小李", 1);
        server.makeFriends(host.uid, friend.uid);
        Map<String, Object> follow = new HashMap<>();
        follow.put("uid", host.uid);
        request(AttentionController.FOLLOW, guest, follow);
        LiveActivity activity = enter(host);
        BlindHostLiveFragment live = (BlindHostLiveFragment) activity.liveFragment;

        // The guest comes in and applies: the host sees the man's apply tip.
        request(LiveRoomApi.ROOM_TOKEN, guest, new HashMap<>());
        request(LiveRoomApi.APPLY_MIC, guest, new HashMap<>());
        // The guest's application shows the host the man's apply tip.
        waitFor(() -> live.mViewManApplyTip.getVisibility() == View.VISIBLE);

        // The men-online view opens the member popup; tab 0 lists the men in the room, and the
        // guest is marked as a candidate.
        live.mTvManOnline.performClick();
        waitFor(() -> activity.memberPop.getTabFragment(0) != null
                && ((MemberListFragment) activity.memberPop.getTabFragment(0)).adapter.getData().size() == 1);
        MemberListFragment men = (MemberListFragment) activity.memberPop.getTabFragment(0);
        assertEquals("小王", men.adapter.getItem(0).nick_name);
        assertTrue(men.adapter.getItem(0).candidate);
        // Waits until the first row is bound so its mark button exists.
        waitFor(() -> men.list.findViewHolderForAdapterPosition(0) != null);
        // The other tabs: the host's friends and followers.
        waitFor(() -> names(activity, 2).equals("[小李]") && names(activity, 3).equals("[小王]"));
        // Marking the row and confirming with btn_sure invites the man; the seat shows him once
        // the invite takes effect.
        men.list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_mark).performClick();
        activity.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> "小王".equals(seatName(live, LiveRole.LIVE_ROLE_MAN)));
    }

    /**
     * Joins a member tab's nick names into a list string such as "[小李]"; a tab not yet created
     * gives "[]".
     */
    private static String names(LiveActivity activity, int tab) {
        MemberListFragment page = (MemberListFragment) activity.memberPop.getTabFragment(tab);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; page != null && i < page.adapter.getData().size(); i++) {
            names.add(page.adapter.getItem(i).nick_name);
        }
        return names.toString();
    }

    @Test
    public void aVipOnTheMicPaysEachPeriodAndWhenShortIsOfferedTheRecharge() throws Exception {
        guest.user_info.schema.vip = 1; // VIP is never sold here (orders stay unpaid): the guest's app holds it
        LiveActivity activity = enter(guest);
        // The room offers the new user's roses: claimed, they pay one period.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Claiming the offered roses fills the wallet with NEW_USER_ROSES.
        waitFor(() -> server.wallet(guest.uid).rose == ApiServer.NEW_USER_ROSES);

        activity.findViewById(R.id.apply_layout).performClick();
        waitFor(() -> "申请中".equals(((TextView) activity.findViewById(R.id.tv_apply)).getText().toString()));
        Map<String, Object> invite = new HashMap<>();
        invite.put("uid", guest.uid);
        request(LiveRoomApi.INVITE, host, invite);
        // The toast names 20 roses and the wallet then holds 0, so one period costs exactly the
        // roses just claimed.
        waitFor(() -> "上麦成功，消费20玫瑰".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.wallet(guest.uid).rose);

        // Near the period's end the next one can't be paid: the recharge is offered.
        View toPay = activity.findViewById(R.id.tv_to_pay);
        // Advances the looper clock one second per round with a 20 ms real sleep, for up to 300
        // rounds, until the pay prompt shows.
        for (int i = 0; i < 300 && !toPay.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        // The prompt opens the recharge dialog as a child of the status tip fragment, tagged with
        // the dialog's class name.
        toPay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.statusTipFragment.getChildFragmentManager()
                .findFragmentByTag(RechargeDialog.class.getName()) instanceof RechargeDialog);
    }

    @Test
    public void aGuestsCardInTheRoomShowsTheirId() throws Exception {
        LiveActivity activity = enter(host);
        // The host's own title shows "ID:" followed by her uid.
        assertEquals("ID:" + host.uid, activity.mTvId.getText().toString());
        BaseLiveFragment live = seatTheGuest(activity);

        live.liveViewWrapper.getContainer(LiveRole.LIVE_ROLE_MAN).findViewById(R.id.tv_live_name).performClick();
        // The card is a BlindUserInfoDialog showing 鹊桥ID: and the guest's uid; type and text are
        // checked together because the latest dialog can change while the card loads.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BlindUserInfoDialog && ((TextView) ShadowDialog
                .getLatestDialog().findViewById(R.id.tv_user_wechat_id)).getText().toString().equals("鹊桥ID:" + guest.uid));
    }

    @Test
    public void theHostsCardOfAGuestOpensTheirProfileGuardsAndReport() throws Exception {
        LiveActivity activity = enter(host);
        BaseLiveFragment live = seatTheGuest(activity);
        // Each tap reopens the card: the header opens the guest's profile and the rewards header
        // opens his guard list, both with his uid in "uid".
        tapOnCard(live, R.id.iv_user_header);
        Intent profile = nextStarted();
        assertEquals(cn.lannenia.maybe.my.UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(guest.uid, profile.getLongExtra("uid", 0));
        tapOnCard(live, R.id.tv_user_rewards_header);
        Intent guards = nextStarted();
        assertEquals(GuardListActivity.class.getName(), guards.getComponent().getClassName());
        assertEquals(guest.uid, guards.getLongExtra("uid", 0));
        tapOnCard(live, R.id.iv_more);
        // more offers the report: it opens the report of that user
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomDialog);
        ((BottomDialog) ShadowDialog.getLatestDialog()).root.getChildAt(0).performClick();
        // Runs the click's main-thread work so the report fragment is added.
        shadowOf(Looper.getMainLooper()).idle();
        ReportDialog report = (ReportDialog) activity.getSupportFragmentManager().findFragmentByTag("ReportDialog");
        // The report carries the guest's uid as a string argument.
        assertEquals(String.valueOf(guest.uid), report.requireArguments().getString("uid"));
    }

    /** Opens the man's card (once it shows his id) and taps one of its views. */
    private void tapOnCard(BaseLiveFragment live, int id) throws InterruptedException {
        live.liveViewWrapper.getContainer(LiveRole.LIVE_ROLE_MAN).findViewById(R.id.tv_live_name).performClick();
        // isShowing is checked because ShadowDialog keeps the latest dialog even after it closes,
        // so a card left from an earlier call would otherwise count.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BlindUserInfoDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_user_wechat_id)).getText().toString()
                .equals("鹊桥ID:" + guest.uid));
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void aViewersFollowReachesTheHostAsAFriendApplicationAndOnceAgreedIsGone() throws Exception {
        enter(guest);
        View follow = controller.get().liveFragment.liveViewWrapper.getContainer(LiveRole.LIVE_ROLE_HOST)
                .findViewById(R.id.tv_live_follow);
        // Waits until the follow button on the host seat is shown before tapping it.
        waitFor(follow::isShown);
        follow.performClick();
        // The room closes before the host signs in, and controller is cleared so tearDown skips
        // it.
        controller.pause().stop().destroy();
        controller = null;

        // The host agrees on the friend applications screen.
        roseSignIn(host);
        ActivityController<InteractiveNoticeActivity> notices = Robolectric.buildActivity(InteractiveNoticeActivity.class).setup();
        NoticeFragment list = (NoticeFragment) notices.get().getSupportFragmentManager().findFragmentById(R.id.base_fragment_activity);
        // Waits for both the data and a laid-out row, because the agree button is read from the
        // row view.
        waitFor(() -> list.adapter.getData().size() == 1 && list.recyclerView.getChildCount() == 1);
        assertEquals("小王", list.adapter.getData().get(0).getNickName());
        list.recyclerView.getChildAt(0).findViewById(R.id.tv_action).performClick();
        // Agreeing sets already_agree to 1.
        waitFor(() -> list.adapter.getData().get(0).already_agree == 1);
        notices.pause().stop().destroy();

        // enter reassigns controller, so tearDown closes this second screen.
        enter(guest);
        LiveActivity again = controller.get();
        waitFor(() -> "红娘小美".equals(seatName(again.liveFragment, LiveRole.LIVE_ROLE_HOST)));
        // Once agreed, the follow button on the host seat is gone for the guest.
        assertEquals(View.GONE, again.liveFragment.liveViewWrapper.getContainer(LiveRole.LIVE_ROLE_HOST)
                .findViewById(R.id.tv_live_follow).getVisibility());
    }
}
