/*
 * Checks that gifts sent through GiftSender show on the receiver's gift wall. A local ApiServer
 * holds two accounts: the sender, saved as the current user with three of gift 2 in the backpack,
 * and the receiver. The send helper turns the callback answer into a code and blocks until it
 * arrives. The wall is then opened through its deep link with the receiver's uid.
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
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.error.ApiError;
import app.deeplink.DeepLinkHandler;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.rose.R;
import lib.core.app.gift.GiftSender;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.ApiServer;

/** Gifts sent from the backpack through the app's send request show on the receiver's gift wall. */
@RunWith(RobolectricTestRunner.class)
public class GiftWallActivityTest {
    /** Sends num of gift 2 to uid; the answer's code (0: sent). */
    private static int send(long uid, int num) throws InterruptedException {
        // -1 means no answer yet; the callback replaces it with 0 on success or with the error's
        // code on failure.
        AtomicInteger code = new AtomicInteger(-1);
        // Gift id 2 is sent to uid, num times, with the callback passed last.
        GiftSender.sendGift(RuntimeEnvironment.getApplication(), null, "CHAT_ROOM", 2L, num, uid, 0L,
                new ResponseCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        code.set(0);
                    }

                    @Override
                    public void onFail(ApiError error) {
                        code.set(error.getCode());
                    }
                });
        // Blocks until one of the callbacks has set the code.
        waitFor(() -> code.get() != -1);
        return code.get();
    }

    @Test
    public void theWallListsTheGiftsReceived() throws Exception {
        ApiServer server = ApiServer.start(0);
        try {
            ApiClient.setBaseUrl(server.baseUrl());
            AppConfig.logout();
            // The receiver is only logged in on the server; AppConfig keeps the sender saved on
            // the next line.
            AccountInfo her = maybeLogin(server, "13700137061");
            AppConfig.saveAccount(maybeLogin(server, "13700137062"), true);
            // Three of gift 2 go into the sender's backpack, so the first send of 2 is fully
            // covered by it.
            server.addBackpackGift(AppConfig.getUid(), 2L, 3);
            assertEquals(0, send(her.uid, 2));
            // one left in the backpack: two more are paid with coins, which no account has
            assertEquals(ApiServer.ERR_COINS, send(her.uid, 2));

            // handleUri returns true when it accepts the wall link for the receiver's uid.
            assertTrue(DeepLinkHandler.handleUri("wlmaybe://gift/wall?uid=" + her.uid, null));
            // Runs the start that the deep link posted before the intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ActivityController<GiftWallActivity> controller = Robolectric.buildActivity(GiftWallActivity.class, started).setup();
            RecyclerView list = controller.get().findViewById(R.id.rv_gift_wall);
            // Waits until row 0 has been laid out, so its view holder can be read.
            waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
            // One row for gift 2: the two sent gifts are counted together, and the refused send
            // added nothing.
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals("爱心 ×2", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.tv_gift_name)).getText().toString());
            // Takes the activity through pause, stop and destroy before the finally block stops
            // the server.
            controller.pause().stop().destroy();
        } finally {
            AppConfig.logout();
            server.stop();
        }
    }
}
