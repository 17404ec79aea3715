package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * The input settings of a group changed: mute_all for everyone.
 */
public class ChatInputAttachment extends CommandBean {

    public long group_id;
    public int mute_all;

    public ChatInputAttachment() {
        super(ChatConstant.GROUP_MUTE_MSG);
    }
}
