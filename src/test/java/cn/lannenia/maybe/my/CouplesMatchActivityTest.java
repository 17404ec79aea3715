/*
 * Tests the couples match screen against a local ApiServer with four accounts. Three accounts are
 * only logged in on the server and given a nickname and sex. The fourth is saved in AppConfig as
 * the current user, so the list is fetched as that user. The test opens the screen through its
 * deep link, confesses to the first row, accepts that confession through the CP operate API as the
 * other user, and reopens the screen. Each open starts a new activity from the intent the link
 * produces.
 */
package cn.lannenia.maybe.my;

import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import app.config.AppConfig;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiPaths;
import app.deeplink.DeepLinkHandler;
import cn.lannenia.rose.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiServer;

/**
 * The couples link lists the users of the other sex; a confession takes one off the list, and once
 * she accepts (a CP) the user has no one left to pair with.
 */
@RunWith(RobolectricTestRunner.class)
public class CouplesMatchActivityTest {
    /**
     * Started inside the test and stopped in its finally block; the helper methods below read it.
     */
    private ApiServer server;

    /**
     * Logs in through the server and then edits that account's server record, so the backend lists
     * the new nick and sex. The returned token is what a later request uses to act as this user.
     */
    private String login(String phone, String nick, int sex) {
        String token = maybeLogin(server, phone).token;
        server.accountByPhone(phone).nickName = nick;
        server.accountByPhone(phone).sex = sex;
        return token;
    }

    /**
     * Idling the main looper runs anything the deep link handler posted before the started intent
     * is read. The wait ends on either a filled list or a visible empty view, because an empty
     * answer never fills the adapter and would otherwise never end the wait.
     */
    private CouplesMatchActivity open() throws Exception {
        DeepLinkHandler.handleUri("wlmaybe://couples/match", null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<CouplesMatchActivity> controller = Robolectric.buildActivity(CouplesMatchActivity.class, started).setup();
        waitFor(() -> !controller.get().adapter.getData().isEmpty()
                || controller.get().findViewById(R.id.tv_couples_empty).getVisibility() == View.VISIBLE);
        return controller.get();
    }

    @Test
    public void confessesToAUserOfTheOtherSex() throws Exception {
        // The server is started here, not in a @Before method, so the finally block below can stop
        // it on every path.
        server = ApiServer.start(0);
        try {
            ApiClient.setBaseUrl(server.baseUrl());
            // Drops any account left over from earlier tests before the current user is saved.
            AppConfig.logout();
            String bea = login("13700137311", "Bea", 0);
            login("13700137312", "Cai", 0);
            login("13700137313", "Dan", 1);
            // The current user is sex 1, like Dan, so only Bea and Cai (sex 0) are expected on the
            // list.
            AppConfig.saveAccount(maybeLogin(server, "13700137314"), true);
            server.accountByPhone("13700137314").sex = 1;

            CouplesMatchActivity page = open();
            // Two rows: Dan is left out because he has the same sex as the current user, and the
            // order is Bea and then Cai.
            assertEquals(2, page.adapter.getData().size());
            assertEquals("Bea", page.adapter.getData().get(0).getNick_name());
            assertEquals("Cai", page.adapter.getData().get(1).getNick_name());
            RecyclerView list = page.findViewById(R.id.rv_couples);
            // Clicks the confess button on row 0, which is Bea.
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_couples_express).performClick();
            // The confession removes Bea from the list, so the test waits until only one row
            // remains and then checks the toast and that Cai is that row.
            waitFor(() -> page.adapter.getData().size() == 1);
            assertEquals(page.getString(R.string.couples_match_sent), ShadowToast.getTextOfLatestToast());
            assertEquals("Cai", page.adapter.getData().get(0).getNick_name());

            // Bea accepts the confession (the server's first record), as the card in her chat does
            Map<String, Object> accept = new HashMap<>();
            accept.put("token", bea);
            // Record 1 is the confession sent above, because it is the first record this new
            // server holds.
            accept.put("cp_record_id", 1);
            accept.put("operate_cp_status", "ACCEPT");
            // blockingSubscribe makes sure the accept has finished on the server before the screen
            // is reopened.
            ApiClient.getInstance().postJson(ApiPaths.CP_OPERATE, "", accept, new ResponseType<>(Object.class)).blockingSubscribe();
            CouplesMatchActivity again = open();
            // Once the current user has a CP, the list is empty, and Cai is no longer offered
            // either.
            assertEquals(0, again.adapter.getData().size());
        } finally {
            AppConfig.logout();
            server.stop();
        }
    }
}
