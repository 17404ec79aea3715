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

    public GroupMemberTitleAttachment() {
        super(ChatConstant.GROUP_TITLE_CHANGE_MSG);
    }
}
