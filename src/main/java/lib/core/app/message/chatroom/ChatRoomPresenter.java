/*
 * Sends a chat room screen's two requests through one LifecycleRequestHelper built from the
 * screen's context and lifecycle provider. requestRoomInfo hands the room's info to the caller's
 * callback. sendRoomAction passes a bare ResponseCallback, so its caller gets no answer.
 */
package lib.core.app.message.chatroom;

import android.content.Context;

import com.trello.rxlifecycle3.LifecycleProvider;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;
import cn.lannenia.maybe.bean.ChatRoomBean;

/** A text chat room screen's requests: the room's info, and the user's actions in it. */
public class ChatRoomPresenter {
    public final Context context;
    public final LifecycleRequestHelper requestHelper;

    public ChatRoomPresenter(Context context, LifecycleProvider<?> provider) {
        this.context = context;
        requestHelper = new LifecycleRequestHelper(context, provider);
    }

    /**
     * The room id goes as "room_id" in params built with the context, and the answer is parsed as
     * a ChatRoomBean for the callback.
     */
    public void requestRoomInfo(long roomId, ResponseCallback<ChatRoomBean> callback) {
        requestHelper.request(ApiClient.getInstance().request(ApiPaths.CHAT_ROOM_INFO,
                new ApiRequest.RequestParamsBuilder().put("room_id", roomId).build(context),
                new ResponseType<>(ChatRoomBean.class)), callback);
    }

    /** An action of the user in the room, e.g. "LEAVE_ROOM". */
    public void sendRoomAction(long roomId, String action) {
        // The action goes as "action" beside "room_id". The answer is typed as a plain Object
        // because it goes to a callback no caller supplies.
        requestHelper.request(ApiClient.getInstance().request(ApiPaths.CHAT_ROOM_ACTION,
                new ApiRequest.RequestParamsBuilder().put("room_id", roomId).put("action", action).build(context),
                new ResponseType<>(Object.class)), new ResponseCallback<>());
    }
}
