package lib.app.feature.greet;

import android.content.Context;
import android.view.View;

import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.Map;

import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseParser;
import app.core.common.net.error.ApiException;
import app.core.main.api.RequestParams;
import cn.lannenia.rose.bean.GreetHistory;
import cn.lannenia.rose.bean.GreetResult;
import io.reactivex.Flowable;

/**
 * Sends a greeting to another user (POST {@link #GREET}): with {@code isMessage} the text is the
 * greeting itself, else the server's default greeting goes out. The tapped view is disabled while
 * the request runs. The answer is the outcome flags plus the greeting as a history item.
 */
public class GreetHelper {
    public static final String GREET = "/rose/api/greet/send";

    /** The server's answer: the outcome and the greeting sent. */
    public static class GreetAnswer extends GreetResult {
        public GreetHistory history;
    }

    public static void greet(Context context, String title, View view, long uid, String nimId,
                             LifecycleProvider<?> lifecycle, GreetCallback callback) {
        sendGreet(context, title, view, uid, nimId, false, lifecycle, callback);
    }

    public static void sendGreet(Context context, String text, final View view, long uid, String nimId,
                                 boolean isMessage, LifecycleProvider<?> lifecycle, final GreetCallback callback) {
        Map<String, Object> params = new RequestParams.Builder()
                .put("to_uid", uid)
                .put("nim_id", nimId)
                .put("content", isMessage && text != null ? text : "")
                .build(context);
        if (view != null) {
            view.setEnabled(false);
        }
        ApiClient client = ApiClient.getInstance();
        Flowable<GreetAnswer> request = client.post(GREET, params, null,
                new ResponseParser<>(GreetAnswer.class));
        if (lifecycle != null) {
            request = request.compose(lifecycle.bindToLifecycle());
        }
        client.subscribe(request, new ResponseCallback<GreetAnswer>() {
            @Override
            public void onSuccess(GreetAnswer data) {
                if (view != null) {
                    view.setEnabled(true);
                }
                if (callback != null) {
                    callback.onSuccess(data, data == null ? null : data.history);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (view != null) {
                    view.setEnabled(true);
                }
                if (callback != null) {
                    callback.onFailed(e.getMessage());
                }
            }
        });
    }
}
