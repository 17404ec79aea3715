/*
 * Exercises the message-list screens against a local ApiServer stub. Each test seeds the stub with
 * friendships, applications, notices, greetings or visits between two accounts, builds one screen
 * with Robolectric, and polls its list adapter until the rows arrive. setUp logs in both accounts
 * with nicknames, the viewer last. The hosted helper fetches the PagedListFragment that a base
 * fragment activity puts in base_fragment_activity. Every test stores its screen in controller so
 * that tearDown can stop it before the stub.
 */
package cn.lannenia.rose.message.ui;

import static cn.lannenia.maybe.TestSupport.waitFor;
import static cn.lannenia.maybe.TestSupport.roseLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.core.common.net.client.ApiClient;
import app.core.main.account.AccountUtils;
import app.core.main.message.fragment.NoticeFragment;
import app.core.main.message.fragment.PagedListFragment;
import core.kit.common.pager.TabPagerAdapter;

import cn.lannenia.rose.R;
import cn.lannenia.rose.blinddate.live.LiveActivity;
import cn.lannenia.rose.bean.UserInfo;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.ApiServer;

/** The rose message lists show what the backend holds for the logged-in account. */
@RunWith(RobolectricTestRunner.class)
public class MessageListsTest {
    private ApiServer server;
    private ActivityController<? extends Activity> controller;
    private long me;
    private long other;

    /**
     * Logs in on the stub, sets the nickname on the stub's account record, and saves the returned
     * info locally. setUp calls this for me after other, so me is the last info saved.
     */
    private long login(String phone, String nick) {
        UserInfo info = roseLogin(server, phone);
        server.accountByPhone(phone).nickName = nick;
        AccountUtils.saveUserInfo(info);
        return info.uid;
    }

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        other = login("13600136010", "小红");
        me = login("13600136011", "小明");
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private <T extends PagedListFragment<?>> T hosted(FragmentActivity activity) {
        // Unchecked cast under erasure: a mismatch between T and the hosted fragment only shows up
        // as a ClassCastException where the caller uses the result.
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.base_fragment_activity);
    }

    @Test
    public void friendListShowsMyFriends() throws Exception {
        server.makeFriends(me, other);
        ActivityController<FriendListActivity> c = Robolectric.buildActivity(FriendListActivity.class).setup();
        controller = c;
        TabPagerAdapter pages = (TabPagerAdapter) c.get().mViewPager.getAdapter();
        // The friend screen pages through a TabPagerAdapter with two tabs, and only the first tab
        // is checked here.
        assertEquals(2, pages.getCount());
        // getFragment(0) can be null until the pager creates that page, so it is tested before its
        // adapter is read.
        waitFor(() -> pages.getFragment(0) != null
                && ((PagedListFragment<?>) pages.getFragment(0)).adapter.getData().size() == 1);
        assertEquals(other, ((cn.lannenia.rose.bean.FollowBean) ((PagedListFragment<?>) pages.getFragment(0)).adapter.getData().get(0)).uid);
    }

    @Test
    public void acceptingAFriendApplicationMakesFriends() throws Exception {
        server.applyFriend(other, me);
        ActivityController<InteractiveNoticeActivity> c = Robolectric.buildActivity(InteractiveNoticeActivity.class).setup();
        controller = c;
        NoticeFragment notices = hosted(c.get());
        waitFor(() -> notices.adapter.getData().size() == 1);
        assertEquals("小红", notices.adapter.getData().get(0).getNickName());
        // agree gets the row and an action view looked up on the activity. Success is then seen
        // both in the row's already_agree flag and in the stub's friendship.
        notices.agree(notices.adapter.getData().get(0), c.get().findViewById(R.id.tv_action));
        waitFor(() -> notices.adapter.getData().get(0).already_agree == 1);
        assertTrue(server.areFriends(me, other));
    }

    @Test
    public void systemNoticesShowNewestFirst() throws Exception {
        server.addSystemNotice(me, "欢迎", null);
        server.addSystemNotice(me, "资料已通过审核", null);
        // This notice belongs to the other account, so waiting for exactly two rows also proves it
        // is filtered out.
        server.addSystemNotice(other, "别人的", null);
        ActivityController<SystemMessageActivity> c = Robolectric.buildActivity(SystemMessageActivity.class).setup();
        controller = c;
        PagedListFragment<cn.lannenia.rose.bean.SystemMessage> list = hosted(c.get());
        waitFor(() -> list.adapter.getData().size() == 2);
        // Index 0 holds the notice added second, which shows the newest notice comes first.
        assertEquals("资料已通过审核", list.adapter.getData().get(0).content);
        assertTrue(c.get().findViewById(R.id.layout_container).getBackground() != null);
    }

    @Test
    public void aNoticeLinkToALiveRoomOpensThatRoom() throws Exception {
        server.setRoseHost(other);
        long room = server.openRoseRoom(other);
        // The notice link carries the room id the stub returned. Tapping the row should start
        // LiveActivity with that id as a string extra.
        server.addSystemNotice(me, "红娘正在视频相亲", "wlrose://liveroom/enter?room_id=" + room);
        ActivityController<SystemMessageActivity> c = Robolectric.buildActivity(SystemMessageActivity.class).setup();
        controller = c;
        PagedListFragment<cn.lannenia.rose.bean.SystemMessage> list = hosted(c.get());
        // Waits on laid-out child views rather than adapter data, because the click below needs a
        // real row view.
        waitFor(() -> list.recyclerView.getChildCount() == 1);
        list.recyclerView.getChildAt(0).performClick();
        // Idling runs the click's posted work, so the started activity is recorded before
        // getNextStartedActivity reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent live = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(String.valueOf(room), live.getStringExtra("room_id"));
    }

    @Test
    public void greetingsReceivedShowWithTheVipTeaser() throws Exception {
        server.greet(other, me, "你好呀");
        ActivityController<LikeMeListActivity> c = Robolectric.buildActivity(LikeMeListActivity.class).setup();
        controller = c;
        LikeMeListFragment list = (LikeMeListFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.content_layout);
        waitFor(() -> list.adapter.getData().size() == 1);
        assertEquals("你好呀", list.adapter.getData().get(0).last_msg);
        // Without VIP the received list is a teaser: one page and the count of greetings.
        assertTrue(list.restricted);
        assertEquals("还有1个异性和你打过招呼", list.mTvTitle.getText().toString());
    }

    @Test
    public void myGreetingsAndVisitorsShowTheirRows() throws Exception {
        server.greet(me, other, "在吗");
        server.visit(other, me);
        ActivityController<MyGreetActivity> c = Robolectric.buildActivity(MyGreetActivity.class).setup();
        controller = c;
        LikeMeListFragment sent = (LikeMeListFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.base_fragment_activity);
        waitFor(() -> sent.adapter.getData().size() == 1);
        assertEquals(other, sent.adapter.getData().get(0).uid);
        assertEquals(false, sent.restricted);
        // The first screen is torn down here and controller is reassigned, so tearDown only has to
        // stop the visitors screen.
        c.pause().stop().destroy();

        ActivityController<RecentVisitorsActivity> v = Robolectric.buildActivity(RecentVisitorsActivity.class).setup();
        controller = v;
        RecentVisitorsFragment visitors = (RecentVisitorsFragment) v.get().getSupportFragmentManager().findFragmentById(R.id.base_fragment_activity);
        waitFor(() -> visitors.adapter.getData().size() == 1);
        assertEquals("小红", visitors.adapter.getData().get(0).getNickName());
    }
}
