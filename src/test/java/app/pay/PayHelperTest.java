/*
 * Tests PayHelper end to end against the ApiServer stub. setUp logs in through the raw API: it
 * requests a code, reads the code the stub issued, logs in with phone and code, and saves the
 * token with a bare FragmentActivity as context. The test then calls pay with "wx" and 12L and
 * waits for either callback. The stub ends the payment as "cancel", and the order id from the
 * result is looked up to confirm it is still UNPAID.
 */
package app.pay;

import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.ApiServer;

/** Paying for goods: the order is made on the backend, the payment ends cancelled, the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {
    private static final String PHONE = "13800138005";

    private ApiServer server;
    /**
     * Kept so tearDown can take the host activity through pause, stop and destroy.
     */
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        Map<String, Object> phone = new HashMap<>();
        phone.put("phone", PHONE);
        // The same map is reused, so the LOGIN request carries both the phone and the code the
        // stub issued for it.
        ApiClient.getInstance().post(ApiPaths.SEND_CODE, phone, null, new ResponseType<>(Object.class)).blockingSubscribe();
        phone.put("code", server.codeFor(PHONE));
        JsonObject login = ApiClient.getInstance()
                .post(ApiPaths.LOGIN, phone, null, new ResponseType<>(JsonObject.class)).blockingFirst();
        // The token is saved before PayHelper is created.
        ApiRequest.saveToken(activity, login.get("token").getAsString());
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void paymentIsCancelledAndTheOrderStaysUnpaid() throws Exception {
        // One-element arrays act as holders that the anonymous callback can write into, since it
        // may only capture effectively final locals.
        String[] result = new String[1];
        long[] order = new long[1];
        new PayHelper(activity).pay("wx", 12L, new PayHelper.PayCallback() {
            @Override
            public void onPayResult(String payResult, String errorMsg, String extraMsg, long orderId) {
                result[0] = payResult;
                order[0] = orderId;
            }

            @Override
            public void onError(String errorMsg) {
                // The prefix makes a failure show up in the assertion message instead of leaving
                // the test waiting.
                result[0] = "error: " + errorMsg;
            }
        });
        // Whichever callback fires sets result[0], which ends the wait.
        waitFor(() -> result[0] != null);

        assertEquals("cancel", result[0]);
        // The order id reported by onPayResult is queried on the stub.
        assertEquals("UNPAID", server.orderStatus(order[0]));
    }
}
