package core.app.feature.my;

import com.google.gson.JsonObject;

import java.util.List;

import app.core.common.json.JsonUtil;
import cn.lannenia.rose.bean.TagBean;

/** Request fields of a profile change: each field with its "_flag" = 1. */
public final class ProfileParams {
    /** The profile field of each tag group: 0 self, 1 entertainment, 2 city, 3 sport, 4 food, 5 other. */
    public static final String[] TAG_KEYS = {"self_tag", "favorite_active_tag", "city_visit_tag",
            "favorite_sport_tag", "favorite_food_tag", "other_tag"};

    private ProfileParams() {
    }

    /** Puts the tags of group type (the JSON list) and its flag; an unknown type counts as self. */
    public static void putTags(int type, List<TagBean> tags, JsonObject params) {
        String key = type > 0 && type < TAG_KEYS.length ? TAG_KEYS[type] : TAG_KEYS[0];
        params.addProperty(key, JsonUtil.toJson(tags));
        params.addProperty(key + "_flag", 1);
    }
}
