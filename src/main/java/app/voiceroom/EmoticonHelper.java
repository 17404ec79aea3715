/*
 * Each load builds a new VoiceRoomInfoRequest from the stored context and passes it the scene name
 * and callback. This class keeps no state except the context.
 */
package app.voiceroom;

import android.content.Context;

import app.core.common.net.callback.ResponseCallback;
import app.core.main.message.voiceroom.VoiceRoomInfoRequest;
import cn.lannenia.maybe.message.voiceroom.model.bean.EmoticonCombineBean;

/** Loads the emoticons a chat scene offers (GROUP_CHAT, VOICE_ROOM, ...). */
public class EmoticonHelper {
    private final Context context;

    public EmoticonHelper(Context context) {
        this.context = context;
    }

    public void load(String scene, ResponseCallback<EmoticonCombineBean> callback) {
        new VoiceRoomInfoRequest(context).request(scene, callback);
    }
}
