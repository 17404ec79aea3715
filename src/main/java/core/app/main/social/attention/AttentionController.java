/*
 * Sends a follow or unfollow request for one user id and reports the outcome to a single
 * AttentionCallback. follow and unfollow differ only in the path and in the flag they pass to
 * send, and that flag decides which callback method the response reaches. Nothing is queued or
 * remembered between calls, so each call is a separate request with its own result.
 */
package core.app.main.social.attention;

import android.content.Context;

import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.Map;

import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseParser;
import app.core.common.net.error.ApiException;
import app.core.main.api.RequestParams;
import io.reactivex.Flowable;

/** Follows or unfollows a user (POST FOLLOW / UNFOLLOW) and tells the callback the outcome. */
public class AttentionController {
    public static final String FOLLOW = "/rose/api/follow/add";
    public static final String UNFOLLOW = "/rose/api/follow/remove";

    private final Context context;
    private final LifecycleProvider<?> lifecycle;
    private final AttentionCallback callback;

    public AttentionController(Context context, LifecycleProvider<?> lifecycle, AttentionCallback callback) {
        this.context = context;
        this.lifecycle = lifecycle;
        this.callback = callback;
    }

    public void follow(long uid) {
        send(FOLLOW, uid, true);
    }

    public void unfollow(long uid) {
        send(UNFOLLOW, uid, false);
    }

    /**
     * Builds the params around the uid, posts them, and parses the body only as Object because its
     * content is never read. The follow flag routes success or error to onFollowResult or
     * onUnfollowResult with the same uid, so the callback can match each result to its request.
     */
    private void send(String path, final long uid, final boolean follow) {
        Map<String, Object> params = new RequestParams.Builder().put("uid", uid).build(context);
        Flowable<Object> request = ApiClient.getInstance().post(path, params, null,
                new ResponseParser<>(Object.class));
        // Without a lifecycle the request is not tied to any screen. With one, bindToLifecycle
        // ends the stream at the matching lifecycle event, so no result reaches the callback after
        // that.
        if (lifecycle != null) {
            request = request.compose(lifecycle.bindToLifecycle());
        }
        ApiClient.getInstance().subscribe(request, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (follow) {
                    callback.onFollowResult(uid, true, null);
                } else {
                    callback.onUnfollowResult(uid, true, null);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (follow) {
                    callback.onFollowResult(uid, false, e);
                } else {
                    callback.onUnfollowResult(uid, false, e);
                }
            }
        });
    }
}
