package app.message.list;

import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.config.AppConfig;
import app.core.common.net.client.ApiClient;
import app.core.main.message.fragment.SystemMessageFragment;
import cn.lannenia.maybe.message.MessageFragment;
import cn.lannenia.rose.R;
import cn.lannenia.rose.message.ui.SystemMessageActivity;
import stub.server.ApiServer;

/** The message tab counts the backend's system notices; its entry opens the list that shows them. */
@RunWith(RobolectricTestRunner.class)
public class RecentContactFragmentTest {
    private ApiServer server;
    private ActivityController<FragmentActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        AppConfig.logout();
        server.stop();
    }

    @Test
    public void aSystemNoticeCountedOnTheTabShowsInTheNoticeList() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        AppConfig.saveAccount(maybeLogin(server, "13500135090"), true);
        server.addNotice(AppConfig.getUid(), "system_notice", "资料已通过审核");
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        MessageFragment fragment = new MessageFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> fragment.messageTabFragment != null
                && ((RecentContactFragment) fragment.messageTabFragment).headerBinding != null
                && ((RecentContactFragment) fragment.messageTabFragment).headerBinding.systemNoticeBadge.getVisibility() == View.VISIBLE);
        RecentContactFragment tab = (RecentContactFragment) fragment.messageTabFragment;
        assertEquals("1", tab.headerBinding.systemNoticeBadge.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tab.headerBinding.systemNoticeEntry.performClick();
        ActivityController<SystemMessageActivity> notices = Robolectric.buildActivity(SystemMessageActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        SystemMessageFragment list = (SystemMessageFragment) notices.get().getSupportFragmentManager()
                .findFragmentById(R.id.base_fragment_activity);
        waitFor(() -> list.adapter.getData().size() == 1);
        assertEquals("资料已通过审核", list.adapter.getData().get(0).content);
        notices.pause().stop().destroy();
    }
}
