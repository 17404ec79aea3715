/*
 * Sends the two paid-mic requests of the live room through the shared HttpClient, both with the
 * common room parameters from LiveRoomApi.params. One asks whether this round may be charged, the
 * other charges the mic for a room. Each hands the raw string reply, or the failure, to the
 * caller's callback.
 */
package lib.core.app.live.room;

import android.content.Context;

import java.util.Map;

import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.JsonRequestType;

import module.app.main.blind.live.LiveRoomApi;

/** The paid mic of the apply tip bar: whether this round may be charged, and charging it (server side). */
public class LiveStatusPresenter {
    public static final String CHARGE_STATUS = "/rose/api/live/charge_status";
    public static final String CHARGE_MIC = "/rose/api/live/charge_mic";

    public final Context context;
    public final Object view;

    public LiveStatusPresenter(Context context, Object view) {
        this.context = context;
        this.view = view;
    }

    public void checkChargeStatus(ApiCallback<String> callback) {
        HttpClient.getInstance().request(CHARGE_STATUS, LiveRoomApi.params(context), new JsonRequestType<>(String.class), callback);
    }

    public void chargeUpMic(String roomId, ApiCallback<String> callback) {
        Map<String, Object> params = LiveRoomApi.params(context);
        // room_id is added on top of the common parameters, so the charge names the room; the
        // status check sends the common parameters alone.
        params.put("room_id", roomId);
        HttpClient.getInstance().request(CHARGE_MIC, params, new JsonRequestType<>(String.class), callback);
    }
}
