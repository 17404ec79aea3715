/*
 * Hosts a MessageTabFragment in a bare FragmentActivity against a stub API server and checks its
 * tab strip. The checks cover a tab's title, that a tap selects the page and its list type, and
 * how the unread badge on the first tab appears, caps and disappears. A second test has another
 * account like me and make a cancelled video call. It then pauses and resumes the host and reads
 * the first row of the interaction and call-record pages.
 */
package app.message.list;

import static cn.lannenia.maybe.TestSupport.as;
import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.maybeRegister;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import app.config.AppConfig;
import app.core.common.net.client.ApiClient;
import app.friend.startarget.StarTargetFragment;

import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.rose.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.ApiServer;

/** The intimate tabs: four titled tabs over their pages, a tap selects a page, the unread badge sits on INTERACT. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabFragmentTest {
    private ApiServer server;
    private ActivityController<FragmentActivity> controller;
    private MessageTabFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        // A plain FragmentActivity is enough as host; the fragment goes into its content view.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        fragment = new MessageTabFragment();
        // commitNow adds the fragment synchronously, and the idle runs work it posted, such as the
        // first page setup.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    private ViewGroup tab(int index) {
        // The indicator's scroll_view holds one row whose children are the tabs in order. In each
        // tab, child 0 is the title TextView, and child 1, when present, is the badge FrameLayout.
        ViewGroup row = (ViewGroup) ((ViewGroup) fragment.binding.indicator.findViewById(R.id.scroll_view)).getChildAt(0);
        return (ViewGroup) row.getChildAt(index);
    }

    @Test
    public void tabsSelectPagesAndCarryTheUnreadBadge() {
        assertEquals("星标", ((TextView) tab(2).getChildAt(0)).getText().toString());

        // Tapping the third tab selects page 2, whose key is STAR and whose star page lists
        // STAR_MARK.
        tab(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, fragment.binding.viewPager.getCurrentItem());
        assertEquals("STAR", fragment.currentTabKey);
        assertTrue(fragment.starFragment instanceof StarTargetFragment);
        assertEquals("STAR_MARK", fragment.starFragment.listType);

        // 120 unread adds the badge as the first tab's second child, showing the holder_99 string
        // rather than the number.
        fragment.setUnreadCount(120);
        assertEquals(2, tab(0).getChildCount());
        assertEquals(fragment.getString(R.string.holder_99),
                ((TextView) ((FrameLayout) tab(0).getChildAt(1)).getChildAt(0)).getText().toString());

        // Zero unread removes the badge, leaving only the title.
        fragment.setUnreadCount(0);
        assertEquals(1, tab(0).getChildCount());
    }

    /** The text of a view of the list's first row. */
    private static String firstRow(RecyclerView rows, int view) throws InterruptedException {
        // An empty list still has one item of type EMPTY_VIEW, so the wait requires a single item
        // of another type.
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && rows.getAdapter().getItemViewType(0) != BaseQuickAdapter.EMPTY_VIEW);
        // Without a measure and layout the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null; 1080 by 1920 gives room for the first
        // row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(view)).getText().toString();
    }

    @Test
    public void interactionsAndCallRecordsListWhatTheBackendHolds() throws InterruptedException {
        AccountInfo me = maybeLogin(server, "13700137301");
        AccountInfo other = maybeRegister(server, "13700137302", "Lily", 0);
        // Saves me as the app's account, so the pages load me's interactions and calls.
        AppConfig.saveAccount(me, true);
        as(other, "/api/relation/like", "target_uid", me.uid, "like_status", 1);
        // The video_flag from the start reply ties the action and end requests to the same call.
        String flag = as(other, "/api/call/start", "target_uid", me.uid, "media_type", "VIDEO").get("video_flag").getAsString();
        as(other, "/api/call/action", "action", "CALL", "video_flag", flag);
        as(other, "/api/call/end", "video_flag", flag, "reason", 2);

        // shown again, the pages load what the backend holds now
        controller.pause().resume();
        assertEquals("喜欢了你", firstRow((RecyclerView) fragment.interactFragment.getView(), R.id.tv_desc));
        RecyclerView records = (RecyclerView) fragment.avChatFragment.getView();
        assertEquals("已取消", firstRow(records, R.id.message_txt));
        assertEquals("Lily", ((TextView) records.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nick_name_txt)).getText().toString());
    }
}
