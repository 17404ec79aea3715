package app.core.main.message.voiceroom;

import android.content.Context;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;

import app.main.message.voiceroom.VoiceRoomManager;

import cn.lannenia.maybe.bean.HeartRateWrapper;
import cn.lannenia.maybe.bean.VoiceRoomCombineInfo;
import cn.lannenia.maybe.bean.VoiceRoomEndBean;
import cn.lannenia.maybe.bean.VoiceRoomOpenDetailBean;
import cn.lannenia.maybe.message.voiceroom.model.bean.EmoticonCombineBean;

import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * Loads a voice room's combined info (room, live record, chat room, owner, role), and the emoticons
 * a chat scene offers.
 */
public class VoiceRoomInfoRequest {
    private final Context context;
    private final LifecycleRequestHelper helper;

    public VoiceRoomInfoRequest(Context context) {
        this.context = context;
        this.helper = context instanceof LifecycleProvider
                ? new LifecycleRequestHelper(context, (LifecycleProvider<?>) context)
                : new LifecycleRequestHelper(context);
    }

    /** The room voiceRoomId; password is sent when the room asks for one. */
    public void request(long voiceRoomId, String password, ResponseCallback<VoiceRoomCombineInfo> callback) {
        ApiRequest.RequestParamsBuilder params = new ApiRequest.RequestParamsBuilder();
        if (password != null && !password.isEmpty()) {
            params.put("room_pwd", password);
        }
        helper.request(ApiClient.getInstance().get(String.format(ApiPaths.VOICE_ROOM_INFO, voiceRoomId),
                params.build(context), new ResponseType<>(VoiceRoomCombineInfo.class)), callback);
    }

    public void requestRoomInfo(long voiceRoomId, String password, ResponseCallback<VoiceRoomCombineInfo> callback) {
        request(voiceRoomId, password, callback);
    }

    /** The emoticons of a chat scene (CHAT_ROOM, GROUP_CHAT, SINGLE_CHAT). */
    public void request(String scene, ResponseCallback<EmoticonCombineBean> callback) {
        helper.request(ApiClient.getInstance().get(ApiPaths.EMOTICONS,
                new ApiRequest.RequestParamsBuilder().put("scene", scene).build(context),
                new ResponseType<>(EmoticonCombineBean.class)), callback);
    }

    // ---- opening a room, collecting it
    public static final String OPEN_DETAIL = "/api/voice_room/open_detail";
    public static final String OPEN = "/api/voice_room/open";
    public static final String COLLECT = "/api/voice_room/collect";

    /** The user's own room as the open-room screen starts from it. */
    public void loadRoomDetail(ResponseCallback<VoiceRoomOpenDetailBean> callback) {
        helper.request(ApiClient.getInstance().get(OPEN_DETAIL, new ApiRequest.RequestParamsBuilder().build(context),
                new ResponseType<>(VoiceRoomOpenDetailBean.class)), callback);
    }

    /**
     * Opens the user's room with its name, type, cover and seat rule; toGroup shows it in the
     * user's group chat; password is the code's MD5 ("" without one).
     */
    public void openRoom(long roomId, String name, String type, String cover, String servingType, boolean toGroup,
                         String password, ResponseCallback<VoiceRoomCombineInfo> callback) {
        helper.request(ApiClient.getInstance().post(OPEN, new ApiRequest.RequestParamsBuilder()
                .put("voice_room_id", roomId).put("room_name", name).put("room_type", type)
                .put("cover_img", cover).put("serving_type", servingType).put("show_in_group", toGroup)
                .put("room_pwd", password).build(context), null, new ResponseType<>(VoiceRoomCombineInfo.class)), callback);
    }

    /** Same as {@link #request(long, String, ResponseCallback)}. */
    public void load(long voiceRoomId, String password, ResponseCallback<VoiceRoomCombineInfo> callback) {
        request(voiceRoomId, password, callback);
    }

    /** Collects the room (status false) or drops it (status true). */
    public void collect(long voiceRoomId, boolean status, ResponseCallback<Boolean> callback) {
        helper.request(ApiClient.getInstance().post(COLLECT, new ApiRequest.RequestParamsBuilder()
                .put("voice_room_id", voiceRoomId).put("collect", !status).build(context), null,
                new ResponseType<>(Boolean.class)), callback);
    }

    // ---- inside a room (the answers of the seat requests are the room's state as the user sees it)
    public static final String ENTER = "/api/voice_room/enter";
    public static final String SEATS = "/api/voice_room/seats";
    public static final String SEAT_APPLY = "/api/voice_room/seat/apply";
    public static final String SEAT_LEAVE = "/api/voice_room/seat/leave";
    public static final String SEAT_CANCEL_APPLY = "/api/voice_room/seat/cancel_apply";
    public static final String SEAT_ANSWER_INVITE = "/api/voice_room/seat/answer_invite";
    public static final String SEAT_MUTE = "/api/voice_room/seat/mute";
    public static final String ONLINE_USERS = "/api/voice_room/online_users";
    public static final String WAIT_LIST = "/api/voice_room/wait_list";
    public static final String LEAVE = "/api/voice_room/leave";
    public static final String CLOSE = "/api/voice_room/close";
    public static final String HEART_RATE = "/api/voice_room/heart_rate";
    public static final String HEART_RATE_SWITCH = "/api/voice_room/heart_rate/switch";

    /** The user is in the room now (the owner takes the first seat). */
    public void enter(long voiceRoomId, ResponseCallback<VoiceRoomManager.RoomState> callback) {
        post(ENTER, new ApiRequest.RequestParamsBuilder().put("voice_room_id", voiceRoomId), callback);
    }

    public void seats(long voiceRoomId, ResponseCallback<VoiceRoomManager.RoomState> callback) {
        helper.request(ApiClient.getInstance().get(SEATS, new ApiRequest.RequestParamsBuilder()
                .put("voice_room_id", voiceRoomId).build(context),
                new ResponseType<>(VoiceRoomManager.RoomState.class)), callback);
    }

    /** Takes (or applies for) the seat seatIndex, -1: any free one. */
    public void applySeat(long voiceRoomId, int seatIndex, ResponseCallback<VoiceRoomManager.RoomState> callback) {
        post(SEAT_APPLY, new ApiRequest.RequestParamsBuilder().put("voice_room_id", voiceRoomId)
                .put("seat_index", seatIndex), callback);
    }

    /** Withdraws the user's application for a seat. */
    public void cancelApply(long voiceRoomId, ResponseCallback<VoiceRoomManager.RoomState> callback) {
        post(SEAT_CANCEL_APPLY, new ApiRequest.RequestParamsBuilder().put("voice_room_id", voiceRoomId), callback);
    }

    /** The user's answer to the owner's invitation to a seat. */
    public void answerInvite(long voiceRoomId, boolean accept, ResponseCallback<VoiceRoomManager.RoomState> callback) {
        post(SEAT_ANSWER_INVITE, new ApiRequest.RequestParamsBuilder().put("voice_room_id", voiceRoomId)
                .put("accept", accept), callback);
    }

    public void leaveSeat(long voiceRoomId, ResponseCallback<VoiceRoomManager.RoomState> callback) {
        post(SEAT_LEAVE, new ApiRequest.RequestParamsBuilder().put("voice_room_id", voiceRoomId), callback);
    }

    public void muteSeat(long voiceRoomId, boolean mute, ResponseCallback<VoiceRoomManager.RoomState> callback) {
        post(SEAT_MUTE, new ApiRequest.RequestParamsBuilder().put("voice_room_id", voiceRoomId).put("mute", mute),
                callback);
    }

    /** The user left the room (and its seat). */
    public void leave(long voiceRoomId, ResponseCallback<String> callback) {
        helper.request(ApiClient.getInstance().post(LEAVE, new ApiRequest.RequestParamsBuilder()
                .put("voice_room_id", voiceRoomId).build(context), null, new ResponseType<>(String.class)), callback);
    }

    /** The owner ends the live; the answer is its figures for the end screen. */
    public void close(long voiceRoomId, ResponseCallback<VoiceRoomEndBean> callback) {
        helper.request(ApiClient.getInstance().post(CLOSE, new ApiRequest.RequestParamsBuilder()
                .put("voice_room_id", voiceRoomId).build(context), null, new ResponseType<>(VoiceRoomEndBean.class)),
                callback);
    }

    public void heartRate(long liveRecordId, ResponseCallback<HeartRateWrapper> callback) {
        helper.request(ApiClient.getInstance().get(HEART_RATE, new ApiRequest.RequestParamsBuilder()
                .put("live_record_id", liveRecordId).build(context), new ResponseType<>(HeartRateWrapper.class)), callback);
    }

    /** Switches the live's heart rates on or off. */
    public void switchHeartRate(long liveRecordId, boolean open, ResponseCallback<String> callback) {
        helper.request(ApiClient.getInstance().post(HEART_RATE_SWITCH, new ApiRequest.RequestParamsBuilder()
                .put("live_record_id", liveRecordId).put("open", open).build(context), null,
                new ResponseType<>(String.class)), callback);
    }

    private void post(String path, ApiRequest.RequestParamsBuilder params,
                      ResponseCallback<VoiceRoomManager.RoomState> callback) {
        helper.request(ApiClient.getInstance().post(path, params.build(context), null,
                new ResponseType<>(VoiceRoomManager.RoomState.class)), callback);
    }
}
