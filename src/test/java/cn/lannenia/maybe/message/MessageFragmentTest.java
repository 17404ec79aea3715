package cn.lannenia.maybe.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.core.common.net.client.ApiClient;
import app.message.list.RecentContactFragment;

import cn.lannenia.rose.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.ApiServer;

/** The message tab: its views bound, one "消息" tab over the recent contacts; no red package from the backend hides the entrance. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    private ApiServer server;
    private ActivityController<FragmentActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void showsTheMessageTabOverRecentContacts() throws Exception {
        MessageFragment fragment = new MessageFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNotNull(fragment.view_pager);
        ViewGroup row = (ViewGroup) ((ViewGroup) fragment.indicator.findViewById(R.id.scroll_view)).getChildAt(0);
        assertEquals("消息", ((TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals(1, fragment.view_pager.getAdapter().getCount());
        assertEquals(RecentContactFragment.class, fragment.messageTabFragment.getClass());
        // The backend stand-in has no chat red package: the entrance stays away.
        assertEquals(null, fragment.redPackageView);
        assertEquals(View.GONE, fragment.ivOneKeyPickup.getVisibility());
    }
}
