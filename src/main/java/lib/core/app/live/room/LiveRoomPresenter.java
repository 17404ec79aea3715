/*
 * Sends the live room requests for one screen and reports their results to its LiveRoomView.
 * requestRoomToken and loadRoomInfo store roomId, and claimNewUserRose and muteUser reuse it, so
 * one of the first two must run before the others. Every request sends the shared base params plus
 * room_id.
 */
package lib.core.app.live.room;

import android.content.Context;

import java.util.Map;

import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.JsonRequestType;
import app.core.common.net.error.ApiError;

import cn.lannenia.rose.bean.LiveRoomInfo;
import cn.lannenia.rose.bean.RoomResult;

import module.app.main.blind.live.LiveRoomApi;

/** Loads a live room for its screen: the channel token, the room info; claims and mutes. */
public class LiveRoomPresenter {
    public final LiveRoomView view;
    public final Context context;
    /**
     * The last room id passed to requestRoomToken or loadRoomInfo; it stays null until one of them
     * runs.
     */
    public String roomId;

    public LiveRoomPresenter(LiveRoomView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Starts from the map LiveRoomApi.params builds for this context and adds room_id; muteUser
     * adds uid on top of it.
     */
    private Map<String, Object> params(String roomId) {
        Map<String, Object> params = LiveRoomApi.params(context);
        params.put("room_id", roomId);
        return params;
    }

    /** Enters the room on the server: its channel token and this user's channel id. */
    public void requestRoomToken(String roomId) {
        this.roomId = roomId;
        HttpClient.getInstance().request(LiveRoomApi.ROOM_TOKEN, params(roomId), new JsonRequestType<>(RoomResult.class),
                new ApiCallback<RoomResult>() {
                    @Override
                    public void onSuccess(RoomResult data) {
                        // Both outcomes go through one method: success passes a null error,
                        // failure a null result.
                        view.onRoomTokenResult(null, data);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        view.onRoomTokenResult(error, null);
                    }
                });
    }

    public void loadRoomInfo(String roomId) {
        this.roomId = roomId;
        HttpClient.getInstance().request(LiveRoomApi.ROOM_INFO, params(roomId), new JsonRequestType<>(LiveRoomInfo.class),
                new ApiCallback<LiveRoomInfo>() {
                    @Override
                    public void onSuccess(LiveRoomInfo data) {
                        // A success with no body reaches neither onRoomInfoLoaded nor onRoomError,
                        // so the view hears nothing.
                        if (data != null) {
                            view.onRoomInfoLoaded(data);
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        view.onRoomError(error);
                    }
                });
    }

    /** Claims the roses a new user is given on entering. */
    public void claimNewUserRose() {
        // Uses the stored roomId, not a parameter; a failure goes to onRoomError, just like a
        // failed info load.
        HttpClient.getInstance().request(LiveRoomApi.CLAIM_ROSE, params(roomId), new JsonRequestType<>(String.class),
                new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        view.onClaimSuccess();
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        view.onRoomError(error);
                    }
                });
    }

    public void muteUser(long uid, ApiCallback<String> callback) {
        Map<String, Object> params = params(roomId);
        params.put("uid", uid);
        // The caller's callback gets the result directly; the view is not told.
        HttpClient.getInstance().request(LiveRoomApi.MUTE, params, new JsonRequestType<>(String.class), callback);
    }
}
