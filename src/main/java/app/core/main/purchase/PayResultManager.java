package app.core.main.purchase;

import android.content.Context;

import app.core.common.ImageCallback;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiError;
import app.core.main.api.ApiRequest;

/**
 * Asks the backend whether an order went through after the payment channel reported success:
 * only the backend's "SUCCESS" counts as paid.
 */
public class PayResultManager {
    /** The order's payment state: order_no -> {status}. */
    public static final String PAY_RESULT = "/api/order/pay_result";
    public static final String PAID = "SUCCESS";

    private static final PayResultManager INSTANCE = new PayResultManager();

    public static PayResultManager getInstance() {
        return INSTANCE;
    }

    /** The backend's answer. */
    public static class PayResult {
        public String status;
    }

    /** callback: onSuccess(status) when the order is paid, otherwise onFailure. */
    public void checkPayResult(Context context, long orderNo, ImageCallback<String> callback) {
        ApiClient.getInstance().get(PAY_RESULT,
                new ApiRequest.RequestParamsBuilder().put("order_no", orderNo).build(context),
                new ResponseType<>(PayResult.class), new ResponseCallback<PayResult>() {
                    @Override
                    public void onSuccess(PayResult result) {
                        if (result != null && PAID.equals(result.status)) {
                            callback.onSuccess(result.status);
                        } else {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onFailure(ApiError e) {
                        callback.onFailure();
                    }
                });
    }
}
