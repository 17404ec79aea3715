package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.common.bean.InputBean;
import cn.lannenia.im.custom.CommandBean;

/**
 * The input settings of a group changed: mute_all for everyone, and the members' input.
 */
public class ChatInputAttachment extends CommandBean {

    public long group_id;
    public int mute_all;
    public InputBean input;

    public ChatInputAttachment() {
        super(ChatConstant.GROUP_MUTE_MSG);
    }
}
