package cn.lannenia.maybe.bean;

import android.content.Context;

import app.core.common.json.JsonUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/** The profession picker's fields of work, read from assets/profession_list.json. */
public class ProfessionListBean {
    public List<MajorProfessionBean> list;

    /** Parses assets/profession_list.json; null if it cannot be read. */
    public static ProfessionListBean createFromLocal(Context ctx) {
        try (InputStreamReader reader = new InputStreamReader(ctx.getAssets().open("profession_list.json"), "UTF-8")) {
            return JsonUtil.getInstance().fromJson(reader, ProfessionListBean.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
