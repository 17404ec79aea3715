/*
 * Checks the trade flow through deep links against a stub backend. The create link starts the
 * form, and a filled form creates one trade owned by the logged-in user. The info link for that
 * trade's id then shows its title, description and price. The server is stopped and the account
 * cleared in finally, so a failed step leaves neither behind.
 */
package cn.lannenia.maybe.trade.ui;

import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;

import app.config.AppConfig;
import app.core.common.net.client.ApiClient;
import app.core.main.dialog.TradeInfoDialog;
import app.deeplink.DeepLinkHandler;
import cn.lannenia.rose.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiServer;

/** The create-trade link opens the form; the trade it creates is the one the trade info link then shows. */
@RunWith(RobolectricTestRunner.class)
public class TradeCreateActivityTest {
    @Test
    public void createsATradeThatTheInfoLinkShows() throws Exception {
        ApiServer server = ApiServer.start(0);
        try {
            ApiClient.setBaseUrl(server.baseUrl());
            AppConfig.logout();
            AppConfig.saveAccount(maybeLogin(server, "13700137301"), true);

            DeepLinkHandler.handleUri("wlmaybe://trade/create", null);
            // Runs the main-thread work the link handler posted, so the activity start it makes is
            // recorded before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric records started activities instead of launching them; the recorded
            // intent is built into the form, so the form sees whatever extras the link put in.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ActivityController<TradeCreateActivity> controller = Robolectric.buildActivity(TradeCreateActivity.class, started).setup();
            TradeCreateActivity form = controller.get();
            ((EditText) form.findViewById(R.id.et_trade_title)).setText("Bike");
            ((EditText) form.findViewById(R.id.et_trade_desc)).setText("Red, two years old");
            ((EditText) form.findViewById(R.id.et_trade_price)).setText("300");
            form.findViewById(R.id.btn_trade_create).performClick();
            // The form finishes once creation succeeds, so waiting on isFinishing also waits out
            // the asynchronous request.
            waitFor(form::isFinishing);
            assertEquals(form.getString(R.string.trade_create_done), ShadowToast.getTextOfLatestToast());
            // The backend began empty, so the first stored goods is the one just created.
            JsonObject goods = server.tradeGoods().get(0);
            assertEquals(AppConfig.getUid(), goods.get("uid").getAsLong());
            assertEquals("300", goods.get("price").getAsString());

            Robolectric.buildActivity(TradeCreateActivity.class).setup();
            DeepLinkHandler.handleUri("wlmaybe://trade/info/dialog?trade_id=" + goods.get("id").getAsLong(), null);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof TradeInfoDialog);
            TradeInfoDialog dialog = (TradeInfoDialog) ShadowDialog.getLatestDialog();
            assertEquals("Bike", dialog.tvTitle.getText().toString());
            // The dialog body joins description and price with a newline: "Red, two years old" +
            // "\n" + "300".
            assertEquals("Red, two years old\n300", dialog.tvContent.getText().toString());
            controller.pause().stop().destroy();
        } finally {
            AppConfig.logout();
            server.stop();
        }
    }
}
