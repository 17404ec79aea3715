package cn.lannenia.im.bean.keep;

import cn.lannenia.maybe.bean.UserInfo;

/**
 * A user as the IM commands and the call screen carry it: ids, name, avatar and the IM account.
 */
public class IMUserInfo {
    public long uid;
    public String avatar;
    public String nick_name;
    public int sex;
    public UserInfo.ImAccount im_account;
    public boolean show_gold_hat;
    /** Text shown under the caller on the call screen. */
    public String pick_up_tips;
    public String real_auth_pic;
    public String tags;
}
