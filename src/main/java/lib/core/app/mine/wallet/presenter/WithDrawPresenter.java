/*
 * Runs the withdraw screen's two requests, each tied to the view's lifecycle through
 * LifecycleRequestHelper, and reports them to the WithDrawView. loadWithDrawData fetches the
 * withdraw info and shows it, and a failure goes to onWithDrawError. withDraw posts a withdrawal
 * and sends both outcomes to onWithDrawResult, where a null error means it went through.
 */
package lib.core.app.mine.wallet.presenter;

import android.content.Context;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiError;
import app.core.main.api.ApiRequest;
import app.core.main.api.ApiUrls;

import cn.lannenia.rose.bean.WithDrawData;

/** Loads the withdraw data (balance, minimum, bound channels) and sends withdrawals for its view. */
public class WithDrawPresenter {
    private final Context context;
    private final WithDrawView view;

    public WithDrawPresenter(Context context, WithDrawView view) {
        this.context = context;
        this.view = view;
    }

    public void loadWithDrawData() {
        // The view is the lifecycle source for the request, which carries only the base params
        // built from the context.
        LifecycleRequestHelper.request(view, ApiClient.getInstance().get(ApiUrls.WITHDRAW_INFO,
                new ApiRequest.RequestParamsBuilder().build(context), new ResponseType<>(WithDrawData.class)),
                new ResponseCallback<WithDrawData>() {
                    @Override
                    public void onSuccess(WithDrawData data) {
                        // A success with no data shows nothing and reports no error, so the screen
                        // keeps what it showed before.
                        if (data != null) {
                            view.showWithDrawData(data);
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        view.onWithDrawError(error);
                    }
                });
    }

    /** Withdraws money (fen) through channel "wxpay" or "alipay". */
    public void withDraw(String channel, int money) {
        // channel and money go as params, with money in fen, so 10 yuan is sent as 1000.
        LifecycleRequestHelper.request(view, ApiClient.getInstance().post(ApiUrls.WITHDRAW,
                new ApiRequest.RequestParamsBuilder().put("channel", channel).put("money", money).build(context),
                null, new ResponseType<>(String.class)),
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The answer string is not read, and success is reported as a null error.
                        view.onWithDrawResult(null);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        view.onWithDrawResult(error);
                    }
                });
    }
}
