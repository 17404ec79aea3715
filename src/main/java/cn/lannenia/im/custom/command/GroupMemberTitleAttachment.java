package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * A member's title in a group changed.
 */
public class GroupMemberTitleAttachment extends CommandBean {

    public long group_id;
    public long uid;
    public String title;
    /** The title's tag style; null keeps the previous one. */
    public cn.lannenia.im.bean.keep.TagBean title_tag;

    public GroupMemberTitleAttachment() {
        super(ChatConstant.GROUP_TITLE_CHANGE_MSG);
    }
}
