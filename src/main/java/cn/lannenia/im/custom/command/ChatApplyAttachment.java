/*
 * Command bean of the GROUP_APPLY_MSG msg_type, holding group_id and apply_number as read from
 * msg_data.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * The group join requests changed.
 */
public class ChatApplyAttachment extends CommandBean {

    public long group_id;
    public int apply_number;

    public ChatApplyAttachment() {
        super(ChatConstant.GROUP_APPLY_MSG);
    }
}
