package lib.core.app.fate;

import android.content.Context;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiRequest;

import cn.lannenia.maybe.bean.AudioFateClip;
import cn.lannenia.maybe.bean.AudioSceneDetails;
import cn.lannenia.maybe.bean.AudioSceneItem;
import cn.lannenia.rose.bean.BasePageBean;

import java.util.HashMap;

/** The audio-fate backend: the scenes to record in, one scene's details, saving a recorded clip and the saved ones. Requests follow owner's lifecycle. */
public final class AudioFateRepository {
    public static final String SCENE_LIST = "/api/audio_fate/scenes";
    public static final String SCENE_DETAILS = "/api/audio_fate/scene_details";
    public static final String SAVE = "/api/audio_fate/save";
    public static final String HISTORY = "/api/audio_fate/history";

    private AudioFateRepository() {
    }

    /** One page of scenes (showLoading: the caller's spinner, not used here). */
    public static void getSceneList(Context context, int page, Object owner,
                                    ResponseCallback<BasePageBean<AudioSceneItem>> callback, boolean showLoading) {
        LifecycleRequestHelper.execute(owner, ApiClient.getInstance().get(SCENE_LIST,
                new ApiRequest.RequestParamsBuilder().put("page", page).build(context),
                new ResponseType<BasePageBean<AudioSceneItem>>(BasePageBean.class, AudioSceneItem.class)), callback);
    }

    public static void getSceneDetails(Context context, long sceneId, Object owner, ResponseCallback<AudioSceneDetails> callback) {
        LifecycleRequestHelper.execute(owner, ApiClient.getInstance().get(SCENE_DETAILS,
                new ApiRequest.RequestParamsBuilder().put("scene_id", sceneId).build(context),
                new ResponseType<>(AudioSceneDetails.class)), callback);
    }

    /** Saves an uploaded clip (duration ms, its url) for the scene and topic. */
    public static void saveAudioFate(Context context, long duration, long topicId, long sceneId, String url,
                                     Object owner, ResponseCallback<String> callback) {
        LifecycleRequestHelper.execute(owner, ApiClient.getInstance().post(SAVE,
                new ApiRequest.RequestParamsBuilder().put("duration", duration).put("topic_id", topicId)
                        .put("scene_id", sceneId).put("url", url).build(context),
                new HashMap<String, Object>(), new ResponseType<>(String.class)), callback);
    }

    /** One page of the clips the user saved, newest first. */
    public static void getHistory(Context context, int page, Object owner, ResponseCallback<BasePageBean<AudioFateClip>> callback) {
        LifecycleRequestHelper.execute(owner, ApiClient.getInstance().get(HISTORY,
                new ApiRequest.RequestParamsBuilder().put("page", page).build(context),
                new ResponseType<BasePageBean<AudioFateClip>>(BasePageBean.class, AudioFateClip.class)), callback);
    }
}
