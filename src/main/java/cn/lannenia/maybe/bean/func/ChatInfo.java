/*
 * Holds per-conversation chat data as public fields and derives display and payment flags from
 * them. live_status drives both the voice-room checks and the tag text. friend, the app-wide pay
 * mode and the isCS check together decide whether payment is needed. List checks treat a null list
 * the same as an empty one.
 */
package cn.lannenia.maybe.bean.func;

import app.config.AppConfig;

import cn.lannenia.common.bean.HighLightTextBean;
import cn.lannenia.im.bean.keep.ChatGuideInfoBean;
import cn.lannenia.im.bean.keep.FloatTipBean;
import cn.lannenia.im.bean.keep.ForbiddenWords;
import cn.lannenia.im.bean.keep.NoDiamondRemindTip;
import cn.lannenia.im.bean.keep.QuestionEmojiBean;
import cn.lannenia.im.bean.keep.SingleTopicPrompt;
import cn.lannenia.maybe.bean.BannerBean;
import cn.lannenia.maybe.bean.UserInfo;

import com.example.work.bean.keep.OneKeyGiftBean;

import java.util.List;

public class ChatInfo {

    public UserInfo user;
    /**
     * ONLINE、LIVING 表示在线
     */
    public String online_status;
    public String distance_tag;
    public String online_status_desc;
    public ChatPrice chat_price;
    public int friend;
    public boolean has_pay;

    public List<QuestionEmojiBean> secret_question_emoji_list;
    public ChatGuideInfoBean chat_guide_info;
    public List<BannerBean> ad_list;
    public String disable_send_audio_msg;
    public OneKeyGiftBean one_key_gift;
    public boolean new_gift_flag;
    public int show_card;
    public NoDiamondRemindTip no_diamond_remind_tip;
    /* 非 0 表示在语音房，2 表示在麦上 */
    public int live_status;

    public long voice_room_id;

    public CpGuideBean cp_express_guide;

    public CpRankEntrance cp_rank;
    public CpSpaceEntrance cp_space;

    /**
     * Starts as the empty string, so readers see "" rather than null until a value is assigned.
     */
    public String next_not_read="";

    public List<String> random_tag_list;

    public HighLightTextBean male_refund_tip;

    public HighLightTextBean male_cost_tip;

    public List<ForbiddenWords> forbidden_words;

    public FloatTipBean input_float_tip;

    public SingleTopicPrompt topic_prompt;

    public SendMsgLimit send_msg_limit;

    /**
     * The seat check runs first because live_status 2 also passes isInVoiceRoom. So 2 yields
     * "语聊中", 1 or any other non-zero value yields "房间中", and 0 yields the empty string.
     */
    public String getLiveTag() {
        if (isOnSeat()) {
            return "语聊中";
        }
        if (isInVoiceRoom()) {
            return "房间中";
        }
        return "";
    }

    public String getOnlineStatus() {
        return online_status;
    }

    public String getOnlineStatusDesc() {
        return online_status_desc;
    }

    public boolean isInVoiceRoom() {
        return live_status != 0;
    }

    public boolean hasBanner() {
        return ad_list != null && ad_list.size() > 0;
    }

    public boolean hasOneKeyGift() {
        return one_key_gift != null
                && one_key_gift.gift_list != null
                && one_key_gift.gift_list.size() > 0;
    }

    /* 客服账号 */
    public boolean isCS() {
        // A null user gives false rather than throwing, so needPay can call this before user is
        // filled.
        return user != null && user.uid == 4005674L;
    }

    public boolean isFriend() {
        return friend == 1;
    }

    public boolean isOnSeat() {
        return 2 == live_status;
    }

    /**
     * Payment is needed only when all three hold: friend is not 1, the AppConfig pay mode is
     * non-zero, and isCS is false. For example, friend 0, pay mode 1 and any other uid give true.
     */
    public boolean needPay() {
        return friend != 1 && AppConfig.getPayMode() != 0 && !isCS();
    }

    /**
     * Compares from the constant side, so a null online_status gives false instead of throwing.
     */
    public boolean isOnline() {
        return "ONLINE".equals(online_status) || "LIVING".equals(online_status);
    }

    public void setFriend(int friend) {
        this.friend = friend;
    }

    public boolean showCard() {
        return show_card == 1;
    }

}
