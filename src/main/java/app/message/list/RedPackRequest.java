package app.message.list;

import android.content.Context;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;

import cn.lannenia.maybe.bean.ChatRedPackageBean;

import com.trello.rxlifecycle3.LifecycleProvider;

/** The chat red package of the message tab: its progress state, and claiming a waiting pack. */
public class RedPackRequest {
    private final LifecycleRequestHelper helper;

    public RedPackRequest(LifecycleProvider<?> owner) {
        this.helper = new LifecycleRequestHelper(owner);
    }

    public void request(Context context, ResponseCallback<ChatRedPackageBean> callback) {
        helper.request(ApiClient.getInstance().get(ApiPaths.CHAT_RED_PACK,
                new ApiRequest.RequestParamsBuilder().build(context),
                new ResponseType<>(ChatRedPackageBean.class)), callback);
    }

    /** Claims one waiting pack; the answer is the new state with the amount won. */
    public void sendRedPack(Context context, ResponseCallback<ChatRedPackageBean> callback) {
        helper.request(ApiClient.getInstance().post(ApiPaths.CHAT_RED_PACK_OPEN, "{}",
                new ApiRequest.RequestParamsBuilder().build(context),
                new ResponseType<>(ChatRedPackageBean.class)), callback);
    }
}
