package cn.lannenia.rose.home;

import static cn.lannenia.maybe.TestSupport.roseLogin;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.net.client.ApiClient;
import app.core.main.account.AccountUtils;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.RecommendBean;
import cn.lannenia.rose.bean.UserInfo;

import core.kit.app.feed.recommend.FeedFragment;
import core.kit.common.pager.TabPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.ApiServer;

/** The rose home page: the top recommend row lists the rooms open on the backend; the feed shows its tip. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private ApiServer server;
    private ActivityController<FragmentActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        UserInfo host = roseLogin(server, "13600136000");
        server.accountByPhone("13600136000").nickName = "红娘小美";
        server.openRoseRoom(host.uid);
        AccountUtils.saveUserInfo(roseLogin(server, "13600136001"));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void showsTheOpenRoomsAndTheProfileTip() throws Exception {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        HomeFragment home = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();

        waitFor(() -> home.topRecomAdapter.getData().size() == 1);
        RecommendBean room = home.topRecomAdapter.getItem(0);
        assertEquals("红娘小美", room.host.nick_name);
        RecyclerView list = home.mTopRecom;
        assertEquals(View.VISIBLE, list.getVisibility());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        TextView name = list.getChildAt(0).findViewById(R.id.tv_nick_name);
        assertEquals("红娘小美", name.getText().toString());

        // The recommend feed shows the backend's tip (this account has no avatar yet).
        FeedFragment feed = (FeedFragment) ((TabPagerAdapter) home.mViewPager.getAdapter()).getFragment(0);
        waitFor(() -> feed.getInfoTips() != null);
        assertEquals("上传头像，让更多人认识你", feed.getInfoTips().content);
    }
}
