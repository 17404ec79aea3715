package lib.core.app.social.match.popup;

import android.content.Context;
import android.text.TextUtils;

import app.core.common.json.JsonUtil;
import app.core.common.toast.ToastUtil;

import cn.lannenia.rose.bean.NewUserInfo;

/** The short "someone likes you" notice (push HOVER_LIKE) over the screen shown. */
public class HoverLikePopup {
    public static void show(Context context, String userInfo) {
        NewUserInfo info = JsonUtil.fromJson(userInfo, NewUserInfo.class);
        if (info == null || TextUtils.isEmpty(info.nick_name)) {
            return;
        }
        ToastUtil.show(context, info.nick_name + " 喜欢了你");
    }
}
