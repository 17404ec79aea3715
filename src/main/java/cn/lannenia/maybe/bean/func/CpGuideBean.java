package cn.lannenia.maybe.bean.func;

import cn.lannenia.im.bean.keep.CouplesSpaceBean;

/** The CP confession guide of a chat: its record, the two users, title, text and button text. */
public class CpGuideBean {
    public Long cp_record_id;
    public CouplesSpaceBean.CpUser left_user;
    public CouplesSpaceBean.CpUser right_user;
    public String title;
    public String text;
    public String desc;

    public Long getCp_record_id() {
        return cp_record_id;
    }

    public CouplesSpaceBean.CpUser getLeft_user() {
        return left_user;
    }

    public CouplesSpaceBean.CpUser getRight_user() {
        return right_user;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getDesc() {
        return desc;
    }
}
