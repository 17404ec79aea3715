/*
 * Per-conversation settings for a one-to-one chat, including whether sending requires payment.
 */
package cn.lannenia.im.bean.keep;

import java.util.List;

public class SingleChatInfo {
    public int friend;
    public boolean canViewUnlockUser;
    public boolean call_audio;
    public boolean call_video;
    public boolean has_pay;
    public boolean isCS;
    public int sex = -1;
    public List<ForbiddenWords> forbidden_words; //敏感词
    public NoDiamondRemindTip no_diamond_remind_tip;
    public boolean new_gift_flag;
    public FloatTipBean input_float_tip;


    public boolean needPay() {
        // Any one of friend == 1, sex == 0 or isCS waives payment; the default sex of -1 still
        // requires it.
        if (friend == 1 || sex == 0 || isCS)
            return false;
        return true;
    }
}
