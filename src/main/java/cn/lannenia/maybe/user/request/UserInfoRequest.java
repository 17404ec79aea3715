package cn.lannenia.maybe.user.request;

import android.content.Context;

import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.Map;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiRequest;

import cn.lannenia.im.bean.keep.IMUserInfo;
import cn.lannenia.maybe.bean.UserInfo;

/**
 * Fetches user info from the backend: the signed-in user's own {@link UserInfo}, or another user's
 * card ({@link IMUserInfo}) by uid. Requests follow the owner's lifecycle when one is given.
 */
public class UserInfoRequest {
    public static final String PATH_USER_INFO = "/api/user/info";

    private final Context context;
    private final LifecycleRequestHelper requests;

    public UserInfoRequest(Context context) {
        this(context, null);
    }

    public UserInfoRequest(Context context, LifecycleProvider<?> owner) {
        this.context = context;
        this.requests = new LifecycleRequestHelper(context, owner);
    }

    /** The signed-in user's info. */
    public void request(ResponseCallback<UserInfo> callback) {
        Map<String, Object> params = new ApiRequest.RequestParamsBuilder().build(context);
        requests.request(ApiClient.getInstance().get(PATH_USER_INFO, params, new ResponseType<>(UserInfo.class)), callback);
    }

    /** Another user's card; {@code roomId} names the room it is asked from (0: none). */
    public void request(long uid, long roomId, ResponseCallback<IMUserInfo> callback) {
        Map<String, Object> params = new ApiRequest.RequestParamsBuilder()
                .put("uid", uid)
                .put("room_id", roomId)
                .build(context);
        requests.request(ApiClient.getInstance().get(PATH_USER_INFO, params, new ResponseType<>(IMUserInfo.class)), callback);
    }
}
