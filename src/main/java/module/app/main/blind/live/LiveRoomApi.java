/*
 * Builds the live room's HTTP calls on HttpClient, each from a fresh map of common params plus
 * room_id and call-specific fields. Static calls take a caller-supplied callback. The instance
 * calls for invite, changeMic and the visitor count report back through the LiveRoomListener given
 * at construction. Failures of invite and changeMic go to onCustomEvent, and a visitor count goes
 * to onVisitorsNumChanged.
 */
package module.app.main.blind.live;

import android.content.Context;

import java.util.List;
import java.util.Map;

import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.JsonRequestType;
import app.core.common.net.error.ApiError;
import app.core.main.api.CommonParams;

import cn.lannenia.rose.bean.LiveMemberList;
import cn.lannenia.rose.bean.LiveRoomVisitorsNum;
import cn.lannenia.rose.bean.RoomUserInfo;

import module.app.main.blind.live.listener.LiveRoomListener;

/** The blind-date live room's requests: paths, and the calls a live fragment makes. */
public class LiveRoomApi {
    /**
     * These are relative request paths, handed as they are to HttpClient.request.
     */
    public static final String ROOM_TOKEN = "/rose/api/live/room_token";
    public static final String ROOM_INFO = "/rose/api/live/room_info";
    public static final String CLAIM_ROSE = "/rose/api/live/claim_rose";
    public static final String MUTE = "/rose/api/live/mute";
    public static final String VISITORS_NUM = "/rose/api/live/visitors_num";
    /** type 0: the users in the room (sex filter); 1 to 3: recently active, friends, followers. */
    public static final String MEMBERS = "/rose/api/live/members";
    public static final String APPLY_MIC = "/rose/api/live/apply_mic";
    public static final String INVITE = "/rose/api/live/invite";
    public static final String CHANGE_MIC = "/rose/api/live/change_mic";
    public static final String JOIN = "/rose/api/live/join";

    public final Context context;
    public final LiveRoomListener listener;

    public LiveRoomApi(Context context, LiveRoomListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The common params (with the session token) of a request. */
    public static Map<String, Object> params(Context context) {
        return new CommonParams.CommonParamsBuilder().build(context);
    }

    /**
     * Each call gets a new map from params, so fields put for one request never leak into another.
     */
    private static Map<String, Object> params(Context context, String roomId) {
        Map<String, Object> params = params(context);
        params.put("room_id", roomId);
        return params;
    }

    /**
     * The response is parsed as a plain String, so callers of post get the raw body and no typed
     * model.
     */
    private static void post(String path, Map<String, Object> params, ApiCallback<String> callback) {
        HttpClient.getInstance().request(path, params, new JsonRequestType<>(String.class), callback);
    }

    /** The host comes (back) online in the room. */
    public static void joinRoom(Context context, String roomId, ApiCallback<String> callback) {
        post(JOIN, params(context, roomId), callback);
    }

    /**
     * This callback overrides only onFailure, so a successful invite or mic change produces no
     * event here, and each ApiError is forwarded to the listener's onCustomEvent.
     */
    private ApiCallback<String> reportFailure() {
        return new ApiCallback<String>() {
            @Override
            public void onFailure(ApiError error) {
                listener.onCustomEvent(error);
            }
        };
    }

    public void requestVisitorsNum(String roomId) {
        // The body is parsed into LiveRoomVisitorsNum. Only a non-null result reaches the
        // listener, and a failed request is not reported through it.
        HttpClient.getInstance().request(VISITORS_NUM, params(context, roomId), new JsonRequestType<>(LiveRoomVisitorsNum.class),
                new ApiCallback<LiveRoomVisitorsNum>() {
                    @Override
                    public void onSuccess(LiveRoomVisitorsNum data) {
                        if (data != null) {
                            listener.onVisitorsNumChanged(data);
                        }
                    }
                });
    }

    /** Asks to go on the mic. */
    public void applyMic(String roomId, ApiCallback<String> callback) {
        post(APPLY_MIC, params(context, roomId), callback);
    }

    /** The host puts uid (who applied) on the mic, or invites them. */
    public void inviteUser(String roomId, long uid) {
        Map<String, Object> params = params(context, roomId);
        params.put("uid", uid);
        post(INVITE, params, reportFailure());
    }

    public void inviteUsers(String roomId, List<RoomUserInfo> users, String message) {
        // The uids are joined with commas and no trailing separator: users 12, 34 and 56 give
        // "12,34,56". An empty list sends an empty string.
        StringBuilder uids = new StringBuilder();
        for (RoomUserInfo user : users) {
            uids.append(uids.length() > 0 ? "," : "").append(user.uid);
        }
        Map<String, Object> params = params(context, roomId);
        params.put("uids", uids.toString());
        // The message text goes to the server under the key "source".
        params.put("source", message);
        post(INVITE, params, reportFailure());
    }

    /** Puts uid on (isMic) or takes them off the mic. */
    public void changeMic(String roomId, long uid, boolean isMic) {
        Map<String, Object> params = params(context, roomId);
        params.put("uid", uid);
        // The server receives status 1 to put the user on the mic and 0 to take them off.
        params.put("status", isMic ? 1 : 0);
        post(CHANGE_MIC, params, reportFailure());
    }

    /** A page of a member list. */
    public static void loadMembers(Context context, String roomId, String sex, int type, ApiCallback<LiveMemberList> callback) {
        // A null roomId or sex is sent as an empty string, so the room_id and sex keys are always
        // present in the request.
        Map<String, Object> params = params(context, roomId == null ? "" : roomId);
        params.put("sex", sex == null ? "" : sex);
        params.put("type", type);
        HttpClient.getInstance().request(MEMBERS, params, new JsonRequestType<>(LiveMemberList.class), callback);
    }
}
