package cn.lannenia.rose.blinddate.live;

import static cn.lannenia.maybe.TestSupport.roseLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.account.AccountUtils;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.UserInfo;
import cn.lannenia.rose.blinddate.live.ui.BlindHostLiveFragment;

import core.app.main.dating.live.member.MemberListFragment;

import core.app.main.dating.live.role.LiveRole;

import lib.core.app.live.room.fragment.AudienceLiveFragment;
import lib.core.app.live.room.fragment.BaseLiveFragment;

import module.app.main.blind.live.LiveRoomApi;

import stub.server.ApiServer;

/** A guest enters a blind-date room: the seats and the room's chat show; applying puts them on the man's seat. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    private ApiServer server;
    private ActivityController<LiveActivity> controller;
    private UserInfo host;
    private UserInfo guest;
    private long roomId;

    private UserInfo login(String phone, String nickName, int sex) {
        UserInfo info = roseLogin(server, phone);
        server.accountByPhone(phone).nickName = nickName;
        server.accountByPhone(phone).sex = sex;
        return info;
    }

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
        host = login("13700137000", "红娘小美", 2);
        roomId = server.openRoseRoom(host.uid);
        guest = login("13700137001", "小王", 1);
    }

    /** Opens the room as me, as its route does, until the live part is up. */
    private LiveActivity enter(UserInfo me) throws InterruptedException {
        AccountUtils.saveUserInfo(me);
        NimCloud.login(new LoginInfo(String.valueOf(me.uid), me.token));
        Intent intent = new Intent().putExtra("room_id", String.valueOf(roomId)).putExtra("from", 3);
        controller = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        waitFor(() -> controller.get().liveFragment != null && controller.get().liveFragment.liveViewWrapper != null);
        return controller.get();
    }

    /** A request of the room as user. */
    private void request(String path, UserInfo user, Map<String, Object> params) {
        params.put("token", user.token);
        params.put("room_id", String.valueOf(roomId));
        ApiClient.getInstance().request(path, params, new ResponseType<>(Object.class)).blockingSubscribe();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        NimCloud.logout();
        server.stop();
    }

    private static String seatName(BaseLiveFragment live, LiveRole role) {
        return ((TextView) live.liveViewWrapper.getContainer(role).findViewById(R.id.tv_live_name)).getText().toString();
    }

    @Test
    public void entersTheRoomAndShowsItsSeatsAndChat() throws Exception {
        LiveActivity activity = enter(guest);
        assertEquals("红娘小美", activity.mTvTitle.getText().toString());
        assertTrue(activity.liveFragment instanceof AudienceLiveFragment);
        assertEquals("红娘小美", seatName((AudienceLiveFragment) activity.liveFragment, LiveRole.LIVE_ROLE_HOST));

        // The host says something in the room's chat room; the guest's chat shows it.
        String hostIm = String.valueOf(host.uid);
        Map<String, Object> ext = new HashMap<>();
        ext.put("nick_name", "红娘小美");
        NimCloud.enterChatRoom(String.valueOf(roomId), hostIm, ext);
        NimCloud.send(NimCloud.createMessage(hostIm, String.valueOf(roomId), SessionTypeEnum.ChatRoom, MsgTypeEnum.text,
                "欢迎来到直播间", null));
        waitFor(() -> activity.chatFragment.adapter.getData().size() == 1);
        assertEquals("欢迎来到直播间", activity.chatFragment.adapter.getItem(0).getMessage().toString());
        assertEquals("红娘小美", activity.chatFragment.adapter.getItem(0).getNickName());
    }

    @Test
    public void applyingThenBeingInvitedPutsTheGuestOnTheMansSeat() throws Exception {
        LiveActivity activity = enter(guest);
        AudienceLiveFragment live = (AudienceLiveFragment) activity.liveFragment;
        TextView apply = activity.findViewById(R.id.tv_apply);
        assertEquals("申请相亲", apply.getText().toString());

        activity.findViewById(R.id.apply_layout).performClick();
        waitFor(() -> "申请中".equals(apply.getText().toString()));

        // The host picks the applicant: the room's command takes the guest onto the man's seat.
        Map<String, Object> invite = new HashMap<>();
        invite.put("uid", guest.uid);
        request(LiveRoomApi.INVITE, host, invite);
        waitFor(() -> live.isLiving);
        assertEquals("小王", seatName(live, LiveRole.LIVE_ROLE_MAN));
        assertEquals(View.GONE, activity.findViewById(R.id.apply_layout).getVisibility());
    }

    @Test
    public void theHostPicksAnApplicantFromTheMenInTheRoom() throws Exception {
        host.user_info.schema.red = 1; // a matchmaker hosts the room
        LiveActivity activity = enter(host);
        BlindHostLiveFragment live = (BlindHostLiveFragment) activity.liveFragment;

        // The guest comes in and applies: the host sees the man's apply tip.
        request(LiveRoomApi.ROOM_TOKEN, guest, new HashMap<>());
        request(LiveRoomApi.APPLY_MIC, guest, new HashMap<>());
        waitFor(() -> live.mViewManApplyTip.getVisibility() == View.VISIBLE);

        live.mTvManOnline.performClick();
        waitFor(() -> activity.memberPop.getTabFragment(0) != null
                && ((MemberListFragment) activity.memberPop.getTabFragment(0)).adapter.getData().size() == 1);
        MemberListFragment men = (MemberListFragment) activity.memberPop.getTabFragment(0);
        assertEquals("小王", men.adapter.getItem(0).nick_name);
        assertTrue(men.adapter.getItem(0).candidate);
        waitFor(() -> men.list.findViewHolderForAdapterPosition(0) != null);
        men.list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_mark).performClick();
        activity.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> "小王".equals(seatName(live, LiveRole.LIVE_ROLE_MAN)));
    }
}
