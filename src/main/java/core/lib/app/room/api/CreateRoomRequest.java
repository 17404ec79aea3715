package core.lib.app.room.api;

import android.content.Context;

import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.JsonRequestType;
import app.core.main.api.CommonParams;

import cn.lannenia.rose.bean.RoomResult;

/** Opens a blind-date room hosted by the signed-in matchmaker (backend CREATE_ROOM); answers its id and call credentials. */
public class CreateRoomRequest {
    public static final String CREATE_ROOM = "/rose/api/room/create";

    private final Context context;

    public CreateRoomRequest(Context context) {
        this.context = context;
    }

    public void execute(ResponseCallback<RoomResult> callback) {
        HttpClient.getInstance().request(CREATE_ROOM, new CommonParams.Builder().build(context),
                new JsonRequestType(RoomResult.class), callback);
    }
}
