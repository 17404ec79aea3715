/*
 * Checks the home page against a stub server on which one host account with a nickname has an open
 * room. A second login is saved as the local user. openHome attaches a fresh HomeFragment to a
 * bare FragmentActivity. The first test waits for the top recommend row to hold that room and lays
 * it out to read the rendered nickname. It then reads the feed tab's tip. The second test
 * publishes a post and a comment through ApiClient as the host, opens tab 2, follows the comment
 * count to CommentDialog and posts a reply that lands first in the list.
 */
package cn.lannenia.rose.home;

import static cn.lannenia.maybe.TestSupport.roseLogin;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiUrls;
import app.core.main.home.ugc.comment.CommentPresenter;
import app.core.main.account.AccountUtils;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.RecommendBean;
import cn.lannenia.rose.bean.UserInfo;

import core.kit.app.dialog.comment.host.CommentDialog;
import core.kit.app.feed.dynamic.DynamicFragment;
import core.kit.app.feed.recommend.FeedFragment;
import core.kit.common.pager.TabPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import stub.server.ApiServer;

/**
 * The rose home page: the top recommend row lists the rooms open on the backend; the feed shows its tip; the
 * dynamic tab lists the posts, each opening its comments.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private ApiServer server;
    private ActivityController<FragmentActivity> controller;
    /**
     * Kept for its uid and token, which the second test uses to publish as the host.
     */
    private UserInfo host;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        host = roseLogin(server, "13600136000");
        server.accountByPhone("13600136000").nickName = "红娘小美";
        // This single room is why the recommend row is expected to hold exactly one item.
        server.openRoseRoom(host.uid);
        // The second account becomes the local user the home page loads as; it is saved rather
        // than signed in.
        AccountUtils.saveUserInfo(roseLogin(server, "13600136001"));
    }

    @After
    public void tearDown() {
        // Set by openHome, which each test calls.
        controller.pause().stop().destroy();
        server.stop();
    }

    private HomeFragment openHome() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        HomeFragment home = new HomeFragment();
        // commitNow attaches the fragment synchronously, so its fields are usable right after
        // return.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return home;
    }

    @Test
    public void showsTheOpenRoomsAndTheProfileTip() throws Exception {
        HomeFragment home = openHome();

        // The row fills asynchronously from the server, so the test polls for one item.
        waitFor(() -> home.topRecomAdapter.getData().size() == 1);
        RecommendBean room = home.topRecomAdapter.getItem(0);
        assertEquals("红娘小美", room.host.nick_name);
        RecyclerView list = home.mTopRecom;
        assertEquals(View.VISIBLE, list.getVisibility());
        // An exact 1080x300 layout makes the row create its first child view.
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

    @Test
    public void aPublishedPostShowsOnTheDynamicTabAndOpensItsComments() throws Exception {
        // The matchmaker publishes a post and comments on it.
        server.setRoseHost(host.uid);
        // The map starts with the host's token; for the comment it also gains the post id and the
        // text.
        Map<String, Object> asHost = new HashMap<>();
        asHost.put("token", host.token);
        // blockingFirst waits for the server's answer and takes the new post id from it.
        String postId = ApiClient.getInstance().post(ApiUrls.PUBLISH, "{\"type\":\"IMAGE\",\"content\":\"周末相亲会\","
                + "\"images\":[{\"url\":\"http://127.0.0.1/x.jpg\",\"width\":1,\"height\":1}]}", asHost,
                new ResponseType<>(String.class)).blockingFirst();
        asHost.put("id", postId);
        asHost.put("content", "欢迎报名");
        // blockingSubscribe makes sure the comment exists before the home page loads.
        ApiClient.getInstance().post(CommentPresenter.COMMENT_ADD, asHost, null, new ResponseType<>(Object.class)).blockingSubscribe();

        HomeFragment home = openHome();
        home.mViewPager.setCurrentItem(2);
        TabPagerAdapter tabs = (TabPagerAdapter) home.mViewPager.getAdapter();
        // Tab 2's fragment is created lazily after the pager moves, so both its type and its
        // single post are polled.
        waitFor(() -> tabs.getFragment(2) instanceof DynamicFragment && ((DynamicFragment) tabs.getFragment(2)).adapter.getData().size() == 1);
        DynamicFragment feed = (DynamicFragment) tabs.getFragment(2);
        assertEquals("周末相亲会", feed.adapter.getItem(0).content);
        View list = feed.getView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // The list needs layout before its first post view exists.
        list.layout(0, 0, 1080, 1920);
        ((RecyclerView) list).getChildAt(0).findViewById(R.id.tv_comment_count).performClick();

        // Robolectric records the started activity without launching it, so its intent is used to
        // build EmptyActivity by hand.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EmptyActivity empty = Robolectric.buildActivity(EmptyActivity.class, opened).setup().get();
        // Runs the transaction that shows CommentDialog so it can be found by tag.
        shadowOf(Looper.getMainLooper()).idle();
        CommentDialog dialog = (CommentDialog) empty.getSupportFragmentManager().findFragmentByTag(CommentDialog.class.getName());
        // The host's one comment must load before replying.
        waitFor(() -> dialog.comments != null && dialog.comments.getListData().size() == 1);
        dialog.comments.mButtonComment.performClick();
        // The publish dialog and its edit field appear asynchronously after the comment button is
        // tapped.
        waitFor(() -> dialog.comments.publishDialog != null && dialog.comments.publishDialog.editText != null);
        dialog.comments.publishDialog.editText.setText("我想报名");
        dialog.comments.publishDialog.sendView.performClick();
        // The list grows to two and the new reply sits at index 0, ahead of the host's comment.
        waitFor(() -> dialog.comments.getListData().size() == 2);
        assertEquals("我想报名", dialog.comments.getListData().get(0).content);
    }
}
