package app.core.main.chat.chatroom;

import android.content.Context;

import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiRequest;
import cn.lannenia.maybe.bean.ChatRoomBean;
import cn.lannenia.maybe.bean.CommonErrorResultBean;

/**
 * Asks the backend to let the user into a chat room and reports the user's room actions
 * ("LEAVE_ROOM", ...). A refusal 1302 (no access) carries a {@link CommonErrorResultBean} with the
 * notice to show; 1201 means the user can't stay in the room.
 */
public class ChatRoomEnterHelper {
    /** room_id (+ from) -> ChatRoomBean. */
    public static final String ENTER_ROOM = "/api/chat_room/enter";
    /** room_id, action. */
    public static final String ROOM_ACTION = "/api/chat_room/action";

    private final Context context;
    private final String from;

    /** from: where the room is entered from (sent along when not null). */
    public ChatRoomEnterHelper(Context context, String from) {
        this.context = context;
        this.from = from;
    }

    public void enterRoom(long roomId, ResponseCallback<ChatRoomBean> callback) {
        ApiRequest.RequestParamsBuilder params = new ApiRequest.RequestParamsBuilder().put("room_id", roomId);
        if (from != null) {
            params.put("from", from);
        }
        ApiClient.getInstance().execute(ENTER_ROOM, null, params.build(context), new ResponseType<>(ChatRoomBean.class),
                new ResponseType<>(CommonErrorResultBean.class), callback);
    }

    public void sendRoomAction(long roomId, String action) {
        ApiClient.getInstance().request(ROOM_ACTION,
                new ApiRequest.RequestParamsBuilder().put("room_id", roomId).put("action", action).build(context),
                new ResponseType<>(Object.class), null);
    }
}
