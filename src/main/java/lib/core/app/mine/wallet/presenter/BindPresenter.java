package lib.core.app.mine.wallet.presenter;

import android.app.Activity;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiRequest;
import app.core.main.api.ApiUrls;

/** Binds the withdraw account: an Alipay account, or WeChat through its auth code, with name and id card. */
public class BindPresenter {
    private final Activity activity;

    public BindPresenter(Activity activity) {
        this.activity = activity;
    }

    /** account: the Alipay account ("" for WeChat); code: the WeChat auth code ("" for Alipay). */
    public void bindAccount(String account, String idCard, String name, String code, ApiCallback<String> callback) {
        LifecycleRequestHelper.request(activity, ApiClient.getInstance().post(ApiUrls.WITHDRAW_BIND,
                new ApiRequest.RequestParamsBuilder().put("account", account).put("id_card", idCard)
                        .put("name", name).put("code", code).build(activity),
                null, new ResponseType<>(String.class)), callback);
    }
}
