package app.core.main.avchat;

import android.app.Activity;
import android.view.View;

import app.core.common.JsonObjectBuilder;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiError;
import app.core.common.stat.EventReporter;
import app.core.common.toast.ToastUtil;

/**
 * Result of a one-tap gift sent during a call: the tapped view is enabled again; a success is
 * reported with the gift's params, a failure shown as a toast.
 */
public class GiftSendCallback extends ResponseCallback<Object> {
    public final Activity activity;
    public final View view;
    public final JsonObjectBuilder params;

    public GiftSendCallback(Activity activity, View view, JsonObjectBuilder params) {
        this.activity = activity;
        this.view = view;
        this.params = params;
    }

    @Override
    public void onSuccess(Object data) {
        view.setEnabled(true);
        EventReporter.reportClickWithArgs(activity, -3025L, 9, params.build().toString());
    }

    @Override
    public void onFail(ApiError error) {
        view.setEnabled(true);
        if (error != null && error.getMessage() != null) {
            ToastUtil.show(activity, error.getMessage());
        }
    }
}
