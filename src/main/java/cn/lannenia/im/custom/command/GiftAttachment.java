package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * A gift in a private chat.
 */
public class GiftAttachment extends CommandBean {

    public GiftBean gift;
    public cn.lannenia.im.bean.keep.IMUserInfo send_user;
    public cn.lannenia.im.bean.keep.IMUserInfo target_user;
    public String series_send_id;
    public boolean series_stop;

    /** The gift with its animations. */
    public static class GiftBean implements java.io.Serializable {
        public long id;
        public String name;
        public String icon;
        public int gift_num;
        public java.util.List<cn.lannenia.im.bean.keep.GiftAniBean> gift_ani;
        /** A birthday gift's notice, shown to the room. */
        public cn.lannenia.im.bean.keep.GiftBirthdayBean birthday_notice;
    }

    public GiftAttachment() {
        super(ChatConstant.CHAT_GIFT);
    }
}
