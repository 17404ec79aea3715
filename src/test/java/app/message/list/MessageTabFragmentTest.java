package app.message.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.core.common.net.client.ApiClient;
import app.friend.startarget.StarTargetFragment;

import cn.lannenia.rose.R;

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
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        fragment = new MessageTabFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    private ViewGroup tab(int index) {
        ViewGroup row = (ViewGroup) ((ViewGroup) fragment.binding.indicator.findViewById(R.id.scroll_view)).getChildAt(0);
        return (ViewGroup) row.getChildAt(index);
    }

    @Test
    public void tabsSelectPagesAndCarryTheUnreadBadge() {
        assertEquals("星标", ((TextView) tab(2).getChildAt(0)).getText().toString());

        tab(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, fragment.binding.viewPager.getCurrentItem());
        assertEquals("STAR", fragment.currentTabKey);
        assertTrue(fragment.starFragment instanceof StarTargetFragment);
        assertEquals("STAR_MARK", fragment.starFragment.listType);

        fragment.setUnreadCount(120);
        assertEquals(2, tab(0).getChildCount());
        assertEquals(fragment.getString(R.string.holder_99),
                ((TextView) ((FrameLayout) tab(0).getChildAt(1)).getChildAt(0)).getText().toString());

        fragment.setUnreadCount(0);
        assertEquals(1, tab(0).getChildCount());
    }
}
