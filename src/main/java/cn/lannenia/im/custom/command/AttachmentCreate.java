/*
 * Builds tip maps keyed by the TIP_ constants; CompleteInfoAttachment's constructor reads back the
 * content, highlight and scheme entries. The STATISTICS_TYPE_ values record which kind of tip was
 * shown.
 */
package cn.lannenia.im.custom.command;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 客户端曝光埋点类型
 */
public class AttachmentCreate {
    public static final String TIP_CONTENT = "tip_content";//全局提示引导文本
    public static final String TIP_HIGH_LIGHT = "tip_high_light";//全局提示引导文本 高亮
    public static final String TIP_ACTION_SCHEME = "tip_action_scheme";//全局提示引导 Scheme
    /**
     * Holds one of the STATISTICS_TYPE_ ints.
     */
    public static final String TIP_STATISTICS_TYPE = "tip_statistics_type";//全局提示引导 曝光类型

    public static final int STATISTICS_TYPE_LIVE = 1;//视频相亲
    public static final int STATISTICS_TYPE_AVATAR = 2;//头像
    public static final int STATISTICS_TYPE_PHOTO = 3;//相册照片
    public static final int STATISTICS_TYPE_COMPLETE_INFO = 4;//完善资料提示弹框
    public static final int STATISTICS_TYPE_LIKE_CARD = 5;//喜欢卡片
    public static final int STATISTICS_TYPE_LIKE_BUTTON = 6;//喜欢按钮

    /**
     * 完善资料tip
     */
    public static Map<String, Object> createTip(String content, String highLight, String scheme) {
        Map<String, Object> data = new HashMap<>();
        data.put(AttachmentCreate.TIP_CONTENT, content);
        data.put(AttachmentCreate.TIP_HIGH_LIGHT, highLight);
        data.put(AttachmentCreate.TIP_ACTION_SCHEME, scheme);

        // Only these two exact scheme strings get a statistics type; any other scheme, including
        // null, leaves the key absent, so a reader's get returns null.
        if(TextUtils.equals(scheme, "wlrose://me/avatar/upload")){
            data.put(AttachmentCreate.TIP_STATISTICS_TYPE, STATISTICS_TYPE_AVATAR);
        } else if(TextUtils.equals(scheme, "wlrose://me/info/edit")){
            data.put(AttachmentCreate.TIP_STATISTICS_TYPE, STATISTICS_TYPE_PHOTO);
        }
        return data;
    }

    /**
     * 视频相亲tip
     */
    public static Map<String, Object> createTip(String roomId) {
        Map<String, Object> data = new HashMap<>();
        data.put(AttachmentCreate.TIP_CONTENT, "红娘正在视频相亲中 去看看");
        data.put(AttachmentCreate.TIP_HIGH_LIGHT, "去看看");
        String scheme = new Uri.Builder().scheme("wlrose").authority("liveroom")
                .appendPath("enter").appendQueryParameter("room_id", roomId).build().toString();
        data.put(AttachmentCreate.TIP_ACTION_SCHEME, scheme);
        data.put(AttachmentCreate.TIP_STATISTICS_TYPE, STATISTICS_TYPE_LIVE);
        return data;
    }
}
