package app.core.base.mvp.presenter;

import android.content.Context;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;

import io.reactivex.Flowable;

/** Runs a list screen's page requests: a result reaches the callback only while the view lives. */
public class ListPresenter {
    public Context context;
    public Object view;

    public ListPresenter(Context context, Object view) {
        this.context = context;
        this.view = view;
    }

    public void subscribe(Flowable<?> flowable, ResponseCallback<?> callback) {
        LifecycleRequestHelper.request(view, flowable, callback);
    }
}
