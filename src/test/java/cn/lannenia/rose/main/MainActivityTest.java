/*
 * Exercises the main screen against a local stub backend, opened by class name as the login
 * screens open it. setUp logs in a first account, names it on the server, makes it host and opens
 * its room. It then saves a second login as the current user and makes sure the profile route
 * resolves. The tests cover the message tab's rows and live delivery, each mine row's target
 * screen, the home feed, the suit card, tab switching, the welcome broadcast and tab selection by
 * a new intent. Started activities are read through nextStarted, which removes what it returns, so
 * tests drain it before a tap they check.
 */
package cn.lannenia.rose.main;

import static cn.lannenia.maybe.TestSupport.roseLogin;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.net.client.ApiClient;
import app.core.main.account.AccountUtils;

import cn.lannenia.im.ChatService;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.UserInfo;
import cn.lannenia.rose.blinddate.BlindDateFragment;
import cn.lannenia.rose.blinddate.list.BlindActivity;
import cn.lannenia.rose.home.EmptyActivity;
import cn.lannenia.rose.home.HomeFragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import core.app.main.user.MineItem;
import core.app.module.host.HostedFragment;
import core.kit.app.feed.recommend.FeedFragment;
import core.kit.common.pager.TabPagerAdapter;

import lib.app.login.LoginManager;
import lib.app.main.message.wrapper.CombineWrapper;
import lib.core.app.mine.MineFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import stub.server.ApiServer;

/**
 * The rose main screen as the rose login opens it (by class): the home feed lists the users the
 * backend recommends and a tap opens the profile route; the matchmaker's suit card opens the suit
 * page; the tabs switch pages; a welcome broadcast opens the welcome dialog's host.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** The profile screen is another area's; where no screen holds its route yet, one stands in. */
    public static class ProfileStandIn extends Activity {
    }

    private ApiServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        UserInfo host = roseLogin(server, "13600136100");
        // Setting the nickname on the server's account object gives the host a known name, which
        // both the home feed row and the suit card must show.
        server.accountByPhone("13600136100").nickName = "红娘小美";
        server.setRoseHost(host.uid);
        // Opening a room for the host is what gives the suit card a matchmaker to show.
        server.openRoseRoom(host.uid);
        // Only the second login is saved locally, so the main screen runs as an ordinary user and
        // the host is the one recommended.
        AccountUtils.saveUserInfo(roseLogin(server, "13600136101"));
        Postcard profile = ARouter.getInstance().build("/me/info");
        try {
            // completion throws NoRouteFoundException when no group holds the path; the catch then
            // adds a group mapping the path to the nested activity, so the feed row tap below
            // still starts an intent to inspect.
            LogisticsCenter.completion(profile);
        } catch (NoRouteFoundException e) {
            ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/me/info", RouteMeta.build(RouteType.ACTIVITY,
                    ProfileStandIn.class, "/me/info", "me", null, -1, Integer.MIN_VALUE)));
        }
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
        // IM login state is held in static calls, so logging out keeps one test's IM session from
        // reaching the next.
        NimCloud.logout();
    }

    private static Intent nextStarted() {
        // getNextStartedActivity returns a started intent and removes it, or gives null when none
        // is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void messageTabListsEntrancesAndChatsAndMineTabRowsOpenTheirScreens() throws Exception {
        UserInfo other = roseLogin(server, "13600136102");
        LoginManager.init(null);
        String me = NimCloud.getLoginAccount();
        // The message goes from the third account to the current one before the screen opens, so
        // it must already be in the chat list when the tab loads.
        NimCloud.send(NimCloud.createMessage(String.valueOf(other.uid), me, SessionTypeEnum.P2P, MsgTypeEnum.text, "你好", null));
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), "cn.lannenia.rose.main.MainActivity")).setup();
        MainActivity activity = controller.get();

        activity.findViewById(R.id.tab_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The message tab hosts its list in a child fragment at frame_content, not in the tab
        // fragment itself.
        HostedFragment list = (HostedFragment) activity.messageFragment.getChildFragmentManager().findFragmentById(R.id.frame_content);
        String chat = String.valueOf(other.uid);
        waitFor(() -> list.adapter != null && list.adapter.getData().stream().anyMatch(row -> chat.equals(row.getContactId())));
        // The combined entrances row comes first, ahead of every chat row.
        assertTrue(list.adapter.getData().get(0) instanceof CombineWrapper);
        assertEquals("你好", list.adapter.getData().stream().filter(row -> chat.equals(row.getContactId())).findFirst().get()
                .getMessage().toString());

        activity.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MineFragment mine = (MineFragment) activity.mineFragment;
        // Mine rows load asynchronously; the wait is for six TAB rows, one per class in the
        // expected list below, in the same order.
        waitFor(() -> mine.adapter.getData().stream().filter(row -> row.getItemType() == MineItem.TAB).count() == 6);
        List<String> opened = new ArrayList<>();
        // Drains any intent left from setup, so each call in the loop returns only what its own
        // tap started.
        nextStarted();
        // The list is measured and laid out 5000 pixels tall so every row gets a view holder;
        // findViewHolderForAdapterPosition finds only laid-out rows, so a shorter list would leave
        // lower rows null.
        mine.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        mine.recyclerView.layout(0, 0, 1080, 5000);
        for (int row = 0; row < mine.adapter.getData().size(); row++) {
            if (mine.adapter.getData().get(row).getItemType() == MineItem.TAB) {
                mine.recyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                opened.add(nextStarted().getComponent().getClassName());
            }
        }
        assertEquals(Arrays.asList("cn.lannenia.rose.my.ImproveUserInfoActivity", "cn.lannenia.rose.money.charge.RechargeActivity",
                "cn.lannenia.rose.money.charge.VipActivity", "cn.lannenia.rose.my.wallet.WalletActivity",
                "cn.lannenia.maybe.my.SettingsActivity", "cn.lannenia.maybe.WebViewActivity"), opened);
    }

    @Test
    public void aMessageArrivingWhileTheMessageTabIsOpenShowsInItsRow() throws Exception {
        String other = String.valueOf(roseLogin(server, "13600136102").uid);
        LoginManager.init(null);
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), "cn.lannenia.rose.main.MainActivity")).setup();
        MainActivity activity = controller.get();
        // The service is built from the intent the main screen started and is then created,
        // because Robolectric does not run a started service by itself; it is destroyed at the end
        // of the test.
        ServiceController<ChatService> im = Robolectric.buildService(ChatService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        activity.findViewById(R.id.tab_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HostedFragment list = (HostedFragment) activity.messageFragment.getChildFragmentManager().findFragmentById(R.id.frame_content);
        // Rows are awaited before the send, so the new message must arrive as an update to a list
        // already on screen.
        waitFor(() -> list.adapter != null && !list.adapter.getData().isEmpty());

        NimCloud.send(NimCloud.createMessage(other, NimCloud.getLoginAccount(), SessionTypeEnum.P2P, MsgTypeEnum.text, "在吗", null));
        // The other user's row must both exist and show the new text, not only an earlier message.
        waitFor(() -> list.adapter.getData().stream().anyMatch(row -> other.equals(row.getContactId())
                && "在吗".equals(row.getMessage().toString())));
        im.destroy();
    }

    @Test
    public void homeListsRecommendedUsersTabsSwitchSuitCardAndWelcomeBroadcastOpenTheirPages() throws Exception {
        long hostUid = server.accountByPhone("13600136100").uid;
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), "cn.lannenia.rose.main.MainActivity")).setup();
        MainActivity activity = controller.get();
        assertTrue(activity.homeFragment instanceof HomeFragment);

        // Home, "推荐": the backend's recommended user; a tap opens their profile.
        HomeFragment home = (HomeFragment) activity.homeFragment;
        waitFor(() -> home.mViewPager != null && home.mViewPager.getAdapter() != null);
        // Page 0 of the home pager is the recommend feed, whose only entry must be the host.
        FeedFragment feed = (FeedFragment) ((TabPagerAdapter) home.mViewPager.getAdapter()).getFragment(0);
        waitFor(() -> feed.adapter != null && feed.adapter.getData().size() == 1);
        RecyclerView list = feed.recyclerView;
        // Measuring and laying out the list creates child 0, whose name view and click are then
        // used.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1200);
        View row = list.getChildAt(0);
        assertEquals("红娘小美", ((TextView) row.findViewById(R.id.tv_nick_name)).getText().toString());
        // Drains older intents, so the call after the tap returns the profile intent.
        nextStarted();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent profile = nextStarted();
        // The profile intent carries the host's uid under "uid"; 0 is only the default when the
        // extra is missing.
        assertEquals(hostUid, profile.getLongExtra("uid", 0));

        // The suit card shows the matchmaker of the open room and opens the suit page.
        View card = activity.findViewById(R.id.fl_main_blind_date);
        // The card turns visible once the open room's data arrives, so the test waits before
        // reading it.
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("红娘小美", ((TextView) activity.findViewById(R.id.tv_suit_nick_name)).getText().toString());
        card.performClick();
        assertEquals(BlindActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Tabs: each tap shows its page and hides the one before.
        activity.findViewById(R.id.tab_blind_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.blindDateFragment instanceof BlindDateFragment);
        assertFalse(activity.blindDateFragment.isHidden());
        // Switching tabs hides the previous page rather than removing it, so each fragment field
        // still holds its page.
        assertTrue(activity.homeFragment.isHidden());
        activity.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mineFragment instanceof MineFragment);
        assertFalse(activity.mineFragment.isHidden());
        assertTrue(activity.blindDateFragment.isHidden());
        // The mine tab is index 3 in currentTab.
        assertEquals(3, activity.currentTab);

        // A "new user to welcome" broadcast opens the welcome dialog's host with that user.
        String user = "{\"uid\":7,\"nick_name\":\"小雨\",\"age\":24,\"sex\":2}";
        // The broadcast goes through LocalBroadcastManager with the action the main screen's
        // receiver listens for, and idle lets it be delivered.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action_cus_nf")
                .putExtra("content", "{\"msg_type\":\"MATCH_RED\",\"msg_data\":" + JSONObject.quote(user) + "}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent welcome = nextStarted();
        assertEquals(EmptyActivity.class.getName(), welcome.getComponent().getClassName());
        // The welcome host is started with type 3.
        assertEquals(3, welcome.getIntExtra("type", 0));
        assertEquals(user, welcome.getStringExtra("user_info"));
    }

    /** A new intent asking for a tab shows that tab on the running main screen. */
    @Test
    public void aNewIntentWithATabShowsThatTab() throws Exception {
        Intent main = new Intent().setClassName(RuntimeEnvironment.getApplication(), "cn.lannenia.rose.main.MainActivity");
        controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity activity = controller.get();
        // A fresh main screen starts on tab 0, home.
        assertEquals(0, activity.currentTab);

        // tab_selected picks index 1, which is the blind-date page asserted below, and the intent
        // also carries tab_scheme set to true; idle lets the switch run.
        controller.newIntent(new Intent(main).putExtra("tab_scheme", true).putExtra("tab_selected", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.currentTab);
        assertTrue(activity.blindDateFragment instanceof BlindDateFragment);
        assertFalse(activity.blindDateFragment.isHidden());
        assertTrue(activity.homeFragment.isHidden());
    }
}
