package app.core.main.message.voiceroom;

import android.content.Context;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;

import cn.lannenia.maybe.bean.VoiceRoomCombineInfo;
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

    // ---- m8-group: opening a room, collecting it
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
}
