package cn.lannenia.maybe.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.config.AppConfig;
import app.core.common.net.client.ApiClient;
import app.message.list.RecentContactFragment;

import cn.lannenia.maybe.TestSupport;
import cn.lannenia.rose.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.ApiServer;

/**
 * The message tab: its views bound, one "消息" tab over the recent contacts; the chat red-package entrance
 * shows for a woman and opens its progress, and stays away when the backend gives none.
 */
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
        // No one logged in: the backend gives no chat red package and the entrance stays away.
        assertEquals(null, fragment.redPackageView);
        assertEquals(View.GONE, fragment.ivOneKeyPickup.getVisibility());
    }

    @Test
    public void theChatRedPackageEntranceShowsAndOpensItsProgress() throws Exception {
        AppConfig.saveAccount(TestSupport.maybeLogin(server, "13800138203"), true);
        MessageFragment fragment = new MessageFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestSupport.waitFor(() -> fragment.redPackageView != null && fragment.redPackageView.getVisibility() == View.VISIBLE);

        fragment.redPackageProgress.performClick();
        TestSupport.waitFor(() -> fragment.redPackPresenter.isShowing());
        assertEquals(ApiServer.MESSAGES_PER_CHAT_RED_PACK + "条",
                ((TextView) fragment.redPackPresenter.findViewById(R.id.tvMsgCount)).getText().toString());
    }
}
