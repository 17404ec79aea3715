/*
 * Puts a gift into a new account's backpack on the stub server, opens the backpack through its
 * deep link, and checks the first row's label. The row shows the gift's name and count. logout and
 * server stop sit in finally, so they run even when an assertion fails.
 */
package cn.lannenia.maybe.my;

import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;
import app.core.common.net.client.ApiClient;
import app.deeplink.DeepLinkHandler;
import cn.lannenia.rose.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.ApiServer;

/** The backpack link lists the gifts the operator put in the user's backpack, with their counts. */
@RunWith(RobolectricTestRunner.class)
public class BackPackActivityTest {
    @Test
    public void listsTheBackpackGifts() throws Exception {
        ApiServer server = ApiServer.start(0);
        try {
            ApiClient.setBaseUrl(server.baseUrl());
            AppConfig.logout();
            AppConfig.saveAccount(maybeLogin(server, "13700137063"), true);
            // Gift 1 with a count of 5 goes into this account's backpack on the server; the count
            // shows below as ×5.
            server.addBackpackGift(AppConfig.getUid(), 1L, 5);

            // handleUri returns true only for a link it handled.
            assertTrue(DeepLinkHandler.handleUri("wlmaybe://back/pack/list", null));
            // Idling runs the activity start that handling the link posted.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ActivityController<BackPackActivity> controller = Robolectric.buildActivity(BackPackActivity.class, started).setup();
            RecyclerView list = controller.get().findViewById(R.id.rv_gift_wall);
            // A view holder at position 0 exists only after the adapter has data and the list is
            // laid out.
            waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
            assertEquals("玫瑰 ×5", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.tv_gift_name)).getText().toString());
            // The activity is destroyed inside try; finally then logs out and stops the server.
            controller.pause().stop().destroy();
        } finally {
            AppConfig.logout();
            server.stop();
        }
    }
}
