/*
 * Carries a group invitation: the group's ids, name, label and cover, and the inviter's uid.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * An invitation into a group.
 */
public class GroupInviteAttach extends CommandBean {

    /**
     * group_id is a boxed Long, so unlike invite_uid it can stay null.
     */
    public Long group_id;
    public String group_name;
    public String group_im_id;
    public long invite_uid;
    public String label;
    public String cover;

    public GroupInviteAttach() {
        super(ChatConstant.GROUP_INVITE);
    }
}
