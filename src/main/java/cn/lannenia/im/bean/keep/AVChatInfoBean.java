package cn.lannenia.im.bean.keep;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.common.json.JsonUtil;

import cn.lannenia.im.custom.command.GiftAttachment;

import java.util.List;

/**
 * What the server says about one audio/video call (by its video_flag): the other user, the call's
 * kind and media, the texts of the call screen and the extras offered during the call (one-tap
 * gift, topics, game, couple space, reward countdown). Travels to the call screen in the intent.
 */
public class AVChatInfoBean implements Parcelable {
    /**
     * chat_type of a direct call (its caller waits on the calling panel, scene 3); the other values
     * (1, 2) are matched calls.
     */
    public static final int CHAT_TYPE_DIRECT = 3;

    public IMUserInfo target_user;
    public int chat_type;
    /** "VIDEO" or "AUDIO". */
    public String chat_scene;
    public String video_flag;
    public String media_version_type;
    public String agora_rtc_token;
    public boolean show_charge_dialog;
    public boolean auto_accept;
    public boolean enableLocalVideo = true;
    public boolean support_close_camera;
    public String bg_img_url;
    public String bg_video_url;
    public String charge_tip;
    public String hang_up_tip;
    public String match_text;
    public String tip_text;
    public int snapshot_report;
    public int direct_call_retry_match_delay_seconds;
    public int reward_count_down_seconds;
    public OneKeyGift one_key_gift;
    public ConversationTopic conversation_topic;
    public DiscountTip discount_tip;
    public CouplesSpaceBean cp_space;
    public AvChatGameInfoBean video_game_info;

    /** Gifts offered for one tap, rotating every time_interval seconds from first_show seconds on. */
    public static class OneKeyGift {
        public List<GiftAttachment.GiftBean> gift_list;
        public int first_show;
        public int time_interval;
    }

    /** Ice-breaking topics, each shown for expire seconds. */
    public static class ConversationTopic {
        public List<String> tips;
        public int expire;
    }

    /** A discount text with the parts drawn in hl_color ("#rrggbb"). */
    public static class DiscountTip {
        public String text;
        public List<String> hl_parts;
        public String hl_color;
    }

    public AVChatInfoBean() {
    }

    public boolean isMatchScene() {
        return chat_type != CHAT_TYPE_DIRECT;
    }

    public boolean isVideoScene() {
        return "VIDEO".equals(chat_scene);
    }

    public boolean isSupportCloseCamera() {
        return support_close_camera;
    }

    public boolean hasOneKeyGift() {
        return one_key_gift != null && one_key_gift.gift_list != null && !one_key_gift.gift_list.isEmpty();
    }

    /** The call's media as the screen names it. */
    public String getChatSceneStr() {
        return isVideoScene() ? "视频" : "语音";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The bean travels as its JSON. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JsonUtil.toJson(this));
    }

    public static final Creator<AVChatInfoBean> CREATOR = new Creator<AVChatInfoBean>() {
        @Override
        public AVChatInfoBean createFromParcel(Parcel source) {
            return JsonUtil.fromJson(source.readString(), AVChatInfoBean.class);
        }

        @Override
        public AVChatInfoBean[] newArray(int size) {
            return new AVChatInfoBean[size];
        }
    };
}
