/*
 * Sends gifts from the chat screen and from the live room against a stub server that holds the
 * wallets. setUp logs in a receiver with a nickname and a signed-in sender. It launches
 * MainActivity and waits until the gift catalogue is cached in preferences. Every screen goes
 * through start so tearDown can destroy them all. sendHeart is the shared path: it finds the open
 * panel, checks its rose count against the server wallet, taps the second gift and submits. Tests
 * cover a refused send opening recharge, a send paid with claimed new-user roses, and a VIP gift
 * refused before a heart goes through.
 */
package cn.lannenia.rose.gift;

import static cn.lannenia.maybe.TestSupport.roseLogin;
import static cn.lannenia.maybe.TestSupport.roseSignIn;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.net.client.ApiClient;
import app.core.main.account.AccountUtils;

import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.command.MsgGiftAttachment;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.UserInfo;
import cn.lannenia.rose.blinddate.live.LiveActivity;
import cn.lannenia.rose.main.MainActivity;
import cn.lannenia.rose.message.GreetActivity;
import cn.lannenia.rose.message.GreetFragment;
import cn.lannenia.rose.money.charge.RechargeDialog;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import d.g.a.a.ChatParamsBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lib.core.common.PreferenceUtil;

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

import stub.server.ApiServer;

/**
 * A gift from the rose chat and from the live room: the panel shows the roses the backend holds; a send
 * the backend refuses for want of roses opens the recharge dialog, one paid with the new user's claimed
 * roses lowers the balance to the backend's answer and reaches the receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelDialogTest {
    private ApiServer server;
    private UserInfo her;
    private UserInfo me;
    /**
     * Holds each controller built by start, including MainActivity from setUp, so none outlives
     * its test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * setup() drives the screen to resumed before the controller is recorded and the activity
     * returned.
     */
    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        her = roseLogin(server, "13700137003");
        // The nickname is written straight onto the server's account record after login.
        server.accountByPhone("13700137003").nickName = "小红";
        me = roseSignIn(roseLogin(server, "13700137004"));
        // the main screen loads the gift catalogue and the balance, as at every start
        start(MainActivity.class, new Intent().setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName()));
        // The test blocks until the cached catalogue string is non-empty, so no gift panel opens
        // before it is stored.
        waitFor(() -> !TextUtils.isEmpty(PreferenceUtil.getString("normal_gift")));
    }

    @After
    public void tearDown() {
        // Destroys screens in the order they were started.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        NimCloud.logout();
        server.stop();
    }

    /**
     * RecyclerView creates no child views until laid out, so each list is measured 1080 wide, up
     * to 1920 high, then laid out at its measured height before getChildAt is used.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The panel the screen opened, showing the backend's roses: its second gift (a heart, 5 roses) sent. */
    private GiftPanelDialog sendHeart(FragmentActivity screen) throws Exception {
        // Runs the transaction that shows the panel so it can be found by its class-name tag.
        shadowOf(Looper.getMainLooper()).idle();
        GiftPanelDialog panel = (GiftPanelDialog) screen.getSupportFragmentManager().findFragmentByTag(GiftPanelDialog.class.getName());
        View root = panel.getDialog().getWindow().getDecorView();
        layout(root);
        // The panel must show the server's wallet rose count exactly, compared as text.
        assertEquals(String.valueOf(server.wallet(me.uid).rose), panel.mTvRoseNum.getText().toString());
        RecyclerView gifts = root.findViewById(R.id.rv_list);
        // Two gift cells are expected; index 1 is the heart the submit then sends.
        waitFor(() -> gifts.getChildCount() == 2);
        gifts.getChildAt(1).performClick();
        // The double-tap guard keeps its last tap across the suite's tests, whose clocks restart:
        // tap it now, then let more than its interval pass.
        lib.core.common.ClickUtil.isFastClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The result of the send is checked by each caller, since it differs per test.
        root.findViewById(R.id.tv_submit).performClick();
        return panel;
    }

    @Test
    public void theRoseChatsGiftActionOpensThePanelAndAWantOfRosesOpensRecharge() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GreetActivity.class)
                .putExtras(ChatParamsBuilder.build("小红", "", String.valueOf(her.uid), her.uid));
        GreetActivity chat = start(GreetActivity.class, intent);
        // Polls until GreetFragment sits in the container and its action list exists, as both are
        // created asynchronously.
        waitFor(() -> chat.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GreetFragment
                && ((GreetFragment) chat.getSupportFragmentManager().findFragmentById(R.id.container)).mRecyclerViewAction != null);
        RecyclerView actions = ((GreetFragment) chat.getSupportFragmentManager().findFragmentById(R.id.container)).mRecyclerViewAction;
        // The action row needs layout before its first child, the gift action, can be clicked.
        layout(actions);
        // [礼物]
        actions.getChildAt(0).performClick();
        sendHeart(chat);
        // The sender has claimed no roses here, so the refused send must bring up RechargeDialog.
        waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag(RechargeDialog.class.getName()) != null);
        // The refused send must leave the receiver's exchangeRose at zero.
        assertEquals(0, server.wallet(her.uid).exchangeRose);
    }

    /** Her live room entered, the new user's roses it offers claimed: the app holds the backend's balance. */
    private LiveActivity enterHerRoomWithTheNewUserRoses(long roomId) throws Exception {
        // Opens her room by its id as text, with from set to 3.
        LiveActivity live = start(LiveActivity.class, new Intent().putExtra("room_id", String.valueOf(roomId)).putExtra("from", 3));
        // The room's fragment, its view wrapper and the gift target must all exist before the gift
        // button can work.
        waitFor(() -> live.liveFragment != null && live.liveFragment.liveViewWrapper != null
                && live.liveFragment.getGiftTarget() != null);
        // The new-user roses offer shows as an AlertDialog; its positive button claims them.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the locally stored balance equals NEW_USER_ROSES, so the claim's answer has
        // been saved.
        waitFor(() -> AccountUtils.getRoseCount() == ApiServer.NEW_USER_ROSES);
        return live;
    }

    @Test
    public void theLiveRoomsGiftButtonSendsTheClaimedNewUserRosesAndTheHostGetsTheGift() throws Exception {
        long roomId = server.openRoseRoom(her.uid);
        LiveActivity live = enterHerRoomWithTheNewUserRoses(roomId);
        live.findViewById(R.id.liveSend).performClick();
        GiftPanelDialog panel = sendHeart(live);
        // The heart costs 5 roses, so with NEW_USER_ROSES as N both the panel text and the server
        // wallet must read N - 5.
        waitFor(() -> String.valueOf(ApiServer.NEW_USER_ROSES - 5).equals(panel.mTvRoseNum.getText().toString()));
        assertEquals(ApiServer.NEW_USER_ROSES - 5, server.wallet(me.uid).rose);
        // the host gets the gift message in the room
        ChatRoomMessage sent = NimCloud.chatRoomHistory(String.valueOf(roomId), Long.MAX_VALUE, 1).get(0);
        // The first entry the history query returns must carry a gift attachment naming the
        // receiver as its son.
        MsgGiftAttachment gift = (MsgGiftAttachment) ((CommandAttachment) sent.getAttachment()).getData();
        assertEquals(her.uid, gift.son.uid);
        assertEquals("爱心", gift.gift.name);
    }

    @Test
    public void aVipGiftFromANonVipIsRefusedWithItsMessageAndAHeartStillGoes() throws Exception {
        LiveActivity live = enterHerRoomWithTheNewUserRoses(server.openRoseRoom(her.uid));
        live.findViewById(R.id.liveSend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GiftPanelDialog panel = (GiftPanelDialog) live.getSupportFragmentManager().findFragmentByTag(GiftPanelDialog.class.getName());
        View root = panel.getDialog().getWindow().getDecorView();
        // The pager is moved to the VIP page before layout so that page's view exists.
        panel.mViewGiftNormalVip.setCurrentItem(1);
        layout(root);
        GiftFragment vipPage = null;
        // Every child fragment is cast to GiftFragment; the one whose giftType is vip_gift is
        // kept, the last match winning.
        for (androidx.fragment.app.Fragment page : panel.getChildFragmentManager().getFragments()) {
            vipPage = "vip_gift".equals(((GiftFragment) page).giftType) ? (GiftFragment) page : vipPage;
        }
        RecyclerView vipGifts = vipPage.getView().findViewById(R.id.rv_list);
        waitFor(() -> vipGifts.getChildCount() == 1);
        vipGifts.getChildAt(0).performClick();
        // Same double-tap guard reset as in sendHeart, so the submit is not swallowed as a fast
        // click.
        lib.core.common.ClickUtil.isFastClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.findViewById(R.id.tv_submit).performClick();
        // The refusal shows as a toast with the backend's VIP-only message, polled because it
        // arrives asynchronously.
        waitFor(() -> "钻戒是VIP专属礼物，开通VIP后才能赠送".equals(ShadowToast.getTextOfLatestToast()));
        // A refused VIP send must leave the server balance at NEW_USER_ROSES.
        assertEquals(ApiServer.NEW_USER_ROSES, server.wallet(me.uid).rose);

        // Back to the normal page so sendHeart finds its two gifts there.
        panel.mViewGiftNormalVip.setCurrentItem(0);
        sendHeart(live);
        // The heart still goes through after the refusal, dropping the balance by 5.
        waitFor(() -> server.wallet(me.uid).rose == ApiServer.NEW_USER_ROSES - 5);
    }
}
