package app.core.main.message.voiceroom;

import android.content.Context;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;

import cn.lannenia.maybe.bean.VoiceRoomCombineInfo;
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
}
