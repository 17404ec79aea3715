package chatroom.ui;

import android.app.Activity;

import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.JsonObjectBuilder;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;

/**
 * A chat room screen's reports and requests to the backend: entering and leaving the page, pinned
 * messages, the notice of an @ message, and the greeting.
 */
public class PageTracker {
    public final Activity activity;
    public final LifecycleRequestHelper requestHelper;

    public PageTracker(Activity activity, LifecycleProvider<?> provider) {
        this.activity = activity;
        requestHelper = new LifecycleRequestHelper(activity, provider);
    }

    /** action: IN_PAGE or OUT_PAGE. */
    public void trackPage(long roomId, String action) {
        requestHelper.request(ApiClient.getInstance().request(ApiPaths.CHAT_ROOM_ACTION,
                new ApiRequest.RequestParamsBuilder().put("room_id", roomId).put("action", action).build(activity),
                new ResponseType<>(Object.class)), new ResponseCallback<>());
    }

    /** A pinned message; the backend charges it and posts it to the room. */
    public void sendTopMessage(Activity activity, long roomId, String content) {
        requestHelper.request(ApiClient.getInstance().request(ApiPaths.CHAT_ROOM_TOP_MSG,
                new ApiRequest.RequestParamsBuilder().put("room_id", roomId).put("content", content).build(activity),
                new ResponseType<>(Object.class)), new RoomToastCallback(activity));
    }

    /** Tells the backend whom an @ message names, so it notifies them. */
    public void sendTextAt(long roomId, String content, List<Long> atUids) {
        JsonObjectBuilder body = JsonObjectBuilder.create();
        body.put("room_id", roomId);
        body.put("content", content);
        body.put("at_uids", atUids == null ? "" : atUids.toString());
        requestHelper.request(ApiClient.getInstance().postJson(ApiPaths.CHAT_ROOM_AT, body.build().toString(),
                new ApiRequest.RequestParamsBuilder().build(activity), new ResponseType<>(Object.class)),
                new ResponseCallback<>());
    }

    /** type 1: greets the room's newcomers. */
    public void sendAction(int type, long roomId, ResponseCallback<String> callback) {
        requestHelper.request(ApiClient.getInstance().request(ApiPaths.CHAT_ROOM_GREET,
                new ApiRequest.RequestParamsBuilder().put("room_id", roomId).put("type", type).build(activity),
                new ResponseType<>(String.class)), callback);
    }

    /** Shows the backend's refusal of a pinned message. */
    public static class RoomToastCallback extends ResponseCallback<Object> {
        public final Activity activity;

        public RoomToastCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onError(app.core.common.net.error.ApiError error) {
            app.core.common.toast.ToastUtil.show(activity, error.getMessage());
        }
    }
}
