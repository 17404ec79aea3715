/*
 * Runs RechargeActivity against a local ApiServer stub with a logged-in account that is also saved
 * locally. The test waits for three package rows, taps the second, picks the pay_wx channel in the
 * pay_channel sheet, and waits for the cancel toast. It then checks that the stub's order stays
 * unpaid, no roses were credited, the screen still shows zero and the promotion text is hidden.
 * Finally it asks for the payment result both directly through ApiClient and through
 * PayResultManager, whose callback takes its failure path.
 */
package cn.lannenia.rose.money.charge;

import static cn.lannenia.maybe.TestSupport.roseLogin;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.ImageCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiRequest;
import app.core.main.purchase.PayResultManager;
import app.core.main.account.AccountUtils;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiServer;

/**
 * Buying roses: the packages come from the backend; paying ends cancelled and the order stays unpaid,
 * as its payment result says.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {
    private ApiServer server;
    private ActivityController<RechargeActivity> controller;
    private long uid;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        String phone = "13700137002";
        UserInfo me = roseLogin(server, phone);
        AccountUtils.saveUserInfo(me);
        uid = me.uid;
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void listsThePackagesAndAPurchaseStaysUnpaid() throws Exception {
        controller = Robolectric.buildActivity(RechargeActivity.class).setup();
        RechargeActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_recharge);
        // Both counts are needed: the adapter can hold three items before the RecyclerView has
        // laid out the three child views read below.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        TextView count = list.getChildAt(1).findViewById(R.id.tv_rose_num);
        assertEquals("30", count.getText().toString());

        // Tapping the second package opens the channel sheet. Idling lets its fragment transaction
        // commit, so findFragmentByTag finds it rather than returning null.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("pay_channel");
        sheet.getView().findViewById(R.id.pay_wx).performClick();

        waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("UNPAID", server.orderStatus(9000001));
        assertEquals(0, server.wallet(uid).rose);
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_rose_num)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_promotion_desc).getVisibility());

        // the payment result the app asks the backend for is the order's own state: unpaid
        PayResultManager.PayResult result = ApiClient.getInstance().get(PayResultManager.PAY_RESULT,
                new ApiRequest.RequestParamsBuilder().put("order_no", 9000001).build(activity),
                new ResponseType<>(PayResultManager.PayResult.class)).blockingFirst();
        assertEquals("UNPAID", result.status);
        // A one-element array lets the anonymous callback hand a value back. null means no
        // callback has run yet, and that is what waitFor polls on.
        String[] answer = {null};
        PayResultManager.getInstance().checkPayResult(activity, 9000001, new ImageCallback<String>() {
            @Override
            public void onSuccess(String status) {
                answer[0] = status;
            }

            @Override
            public void onFailure() {
                // onFailure has no status argument, so a marker string records that the failure
                // path ran. The assertion expects that path for the unpaid order.
                answer[0] = "not paid";
            }
        });
        waitFor(() -> answer[0] != null);
        assertEquals("not paid", answer[0]);
    }
}
