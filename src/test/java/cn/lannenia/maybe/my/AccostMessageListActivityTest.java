/*
 * Checks the accost message list end to end against a stub server. A logged-in account opens the
 * list through its deep link, adds two messages through the input and button, and deletes the
 * first with the item's child-click listener. It then reopens the list, which must load only the
 * second message. tearDown logs out and stops the server.
 */
package cn.lannenia.maybe.my;

import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppConfig;
import app.core.common.net.client.ApiClient;
import app.deeplink.DeepLinkHandler;
import cn.lannenia.rose.R;
import stub.server.ApiServer;

/** The accost messages: two added, the first deleted; the account keeps the one left. */
@RunWith(RobolectricTestRunner.class)
public class AccostMessageListActivityTest {
    private ApiServer server;

    @After
    public void tearDown() {
        AppConfig.logout();
        server.stop();
    }

    private AccostMessageListActivity open() {
        // The deep link starts the screen through the application; the started intent is captured
        // and built into the activity.
        DeepLinkHandler.handleUri("wlmaybe://mine/setting/pickup", null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(AccostMessageListActivity.class, opened).setup().get();
    }

    private static void add(AccostMessageListActivity page, String text) {
        ((EditText) page.findViewById(R.id.et_accost)).setText(text);
        page.findViewById(R.id.btn_accost_add).performClick();
    }

    @Test
    public void addsAndDeletesMessages() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        // Logging out first clears any account saved earlier, so saveAccount leaves just this one.
        AppConfig.logout();
        AppConfig.saveAccount(maybeLogin(server, "13300133072"), true);
        AccostMessageListActivity page = open();
        // the first list is in (empty) before anything is added
        waitFor(() -> page.findViewById(R.id.tv_accost_empty).getVisibility() == View.VISIBLE);

        add(page, "你好呀");
        waitFor(() -> page.adapter.getData().size() == 1);
        add(page, "一起聊聊吧");
        waitFor(() -> page.adapter.getData().size() == 2);
        // The listener is called directly with a null view at position 0, deleting the first item,
        // 你好呀.
        page.adapter.getOnItemChildClickListener().onItemChildClick(page.adapter, null, 0);
        waitFor(() -> page.adapter.getData().size() == 1);

        // A fresh screen loads from the backend again, so the one message left proves the delete
        // was saved there.
        AccostMessageListActivity again = open();
        waitFor(() -> again.adapter.getData().size() == 1);
        assertEquals("一起聊聊吧", again.adapter.getItem(0).content);
    }
}
