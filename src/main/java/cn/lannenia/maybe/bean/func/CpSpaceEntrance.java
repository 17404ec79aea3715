package cn.lannenia.maybe.bean.func;

import cn.lannenia.im.bean.keep.CouplesSpaceBean;

/** The entrance to the couple's space shown in a chat. */
public class CpSpaceEntrance {
    public CouplesSpaceBean.CpUser left_user;
    public CouplesSpaceBean.CpUser right_user;
    public String space_name;
    public boolean can_close;
    public String scheme;
}
