/*
 * Signals that a group's info changed, naming only group_id (0 by default) and carrying no details
 * beyond it.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * The group's info changed.
 */
public class GroupInfoRefreshAttachment extends CommandBean {

    public long group_id;

    public GroupInfoRefreshAttachment() {
        super(ChatConstant.GROUP_INFO_REFRESH_MSG);
    }
}
