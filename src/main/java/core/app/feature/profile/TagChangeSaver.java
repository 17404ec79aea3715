package core.app.feature.profile;

import java.util.List;

import app.core.common.json.JsonUtil;
import cn.lannenia.rose.bean.TagBean;
import core.app.feature.my.ProfileParams;
import thirdparty.json.model.JsonParamMap;

/** Queues a tag group's new list among a profile's pending changes. */
public final class TagChangeSaver {
    private TagChangeSaver() {
    }

    /** The tags of group type (0 self ... 5 other, see ProfileParams.TAG_KEYS) as a JSON list, with its flag. */
    public static void save(int type, List<TagBean> tags, JsonParamMap params) {
        String key = type > 0 && type < ProfileParams.TAG_KEYS.length ? ProfileParams.TAG_KEYS[type] : ProfileParams.TAG_KEYS[0];
        params.put(key, JsonUtil.toJson(tags));
        params.put(key + "_flag", "1");
    }
}
