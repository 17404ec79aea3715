/*
 * Checks the live earnings screens against a local ApiServer. setUp logs in a host, saves it as
 * the app's account and opens one room on the server, giving one session to list. The test opens
 * PlayLiveDetailActivity and waits for a header row plus one item row. It clicks the header, takes
 * the intent that click starts and builds PlayLiveMonthDetailActivity from it, expecting a single
 * item row there.
 */
package cn.lannenia.rose.my.wallet;

import static cn.lannenia.maybe.TestSupport.findList;
import static cn.lannenia.maybe.TestSupport.roseLogin;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.net.client.ApiClient;
import app.core.main.account.AccountUtils;

import cn.lannenia.rose.bean.PlayLiveDetailBean;
import cn.lannenia.rose.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.app.feature.my.wallet.PlayLiveDetailFragment;

import stub.server.ApiServer;

/** A host's live earnings: the sessions listed under their month's row, which opens that month's screen. */
@RunWith(RobolectricTestRunner.class)
public class PlayLiveDetailActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        UserInfo host = roseLogin(server, "13700137010");
        AccountUtils.saveUserInfo(host);
        // the host goes live once
        server.openRoseRoom(host.uid);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The screen's list, laid out, once it holds rows rows. */
    private static RecyclerView rows(Activity screen, int rows) throws InterruptedException {
        // findList is handed the decor view to reach the screen's RecyclerView. Each poll measures
        // and lays the list out at 1080x1920 so RecyclerView binds whatever rows the adapter has
        // by then. The child count therefore only reaches rows once the data has arrived.
        RecyclerView list = findList(screen.getWindow().getDecorView());
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() == rows;
        });
        return list;
    }

    /**
     * The first PlayLiveDetailFragment among the activity's support fragments, or null when there
     * is none. Both screens are expected to host one, and the test reads its adapter.
     */
    private static PlayLiveDetailFragment page(Activity screen) {
        for (Fragment page : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (page instanceof PlayLiveDetailFragment) {
                return (PlayLiveDetailFragment) page;
            }
        }
        return null;
    }

    @Test
    public void theMonthRowOpensTheMonth() throws Exception {
        PlayLiveDetailActivity detail = Robolectric.buildActivity(PlayLiveDetailActivity.class).setup().get();
        RecyclerView list = rows(detail, 2);
        // The adapter is read directly: item 0 must be the month header and item 1 the session.
        assertEquals(PlayLiveDetailBean.HEADER, page(detail).adapter.getItem(0).getItemType());
        assertEquals(PlayLiveDetailBean.ITEM, page(detail).adapter.getItem(1).getItemType());

        // Child 0 is the header row's view. Clicking it is expected to start the month screen, and
        // that intent is taken from the application's record of started activities.
        list.getChildAt(0).performClick();
        Intent month = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayLiveMonthDetailActivity.class.getName(), month.getComponent().getClassName());
        // Built from that very intent, so whatever extras the header click put in reach the month
        // screen.
        PlayLiveMonthDetailActivity screen = Robolectric.buildActivity(PlayLiveMonthDetailActivity.class, month).setup().get();
        // The month screen lists only the session, with no header row.
        rows(screen, 1);
        assertEquals(PlayLiveDetailBean.ITEM, page(screen).adapter.getItem(0).getItemType());
    }
}
