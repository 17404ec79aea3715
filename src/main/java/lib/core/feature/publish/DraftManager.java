package lib.core.feature.publish;

import app.core.common.PreferenceUtils;
import app.core.common.json.JsonUtil;
import cn.lannenia.rose.bean.PublishInfo;

/** The one post draft (text and the chosen pictures or video), kept in the app's preferences. */
public final class DraftManager {
    static final String KEY = "publish_draft";

    private DraftManager() {
    }

    /** The saved draft, or null. */
    public static PublishInfo load() {
        String json = PreferenceUtils.getString(KEY);
        return json == null || json.isEmpty() ? null : JsonUtil.fromJson(json, PublishInfo.class);
    }

    public static void save(PublishInfo info) {
        if (info != null) {
            PublishInfo copy = new PublishInfo();
            copy.isVideo = info.isVideo;
            copy.videoPath = info.videoPath;
            copy.imagePath = info.imagePath;
            copy.content = info.content;
            PreferenceUtils.putString(KEY, JsonUtil.toJson(copy));
        }
    }

    public static void clear() {
        PreferenceUtils.remove(KEY);
    }
}
