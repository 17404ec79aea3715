package app.core.base.net.lifecycle;

import android.content.Context;

import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.Flowable;

/**
 * Runs request streams tied to a screen's lifecycle: with a LifecycleProvider (an Rx activity or
 * fragment) the request is dropped when the screen ends; with only a Context it always runs.
 */
public class LifecycleRequestHelper {
    private final Context context;
    private final LifecycleProvider<?> provider;

    public LifecycleRequestHelper(Context context) {
        this(context, null);
    }

    public LifecycleRequestHelper(LifecycleProvider<?> provider) {
        this(provider instanceof Context ? (Context) provider : null, provider);
    }

    public LifecycleRequestHelper(Context context, LifecycleProvider<?> provider) {
        this.context = context;
        this.provider = provider;
    }

    public Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public void subscribe(Flowable<?> flowable, ResponseCallback<?> callback) {
        ApiClient.getInstance().subscribe(provider == null ? flowable
                : ((Flowable<Object>) flowable).compose((LifecycleTransformer<Object>) provider.bindToLifecycle()), callback);
    }

    public void execute(Flowable<?> flowable, ResponseCallback<?> callback) {
        subscribe(flowable, callback);
    }

    public void request(Flowable<?> flowable, ResponseCallback<?> callback) {
        subscribe(flowable, callback);
    }

    /** One request tied to {@code owner} when it is a LifecycleProvider. */
    public static void execute(Object owner, Flowable<?> flowable, ResponseCallback<?> callback) {
        new LifecycleRequestHelper(owner instanceof Context ? (Context) owner : null,
                owner instanceof LifecycleProvider ? (LifecycleProvider<?>) owner : null).subscribe(flowable, callback);
    }

    public static void request(Object owner, Flowable<?> flowable, ResponseCallback<?> callback) {
        execute(owner, flowable, callback);
    }
}
