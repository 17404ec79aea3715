/*
 * Carries the text of the first-private-chat diamond reward; the constructor only sets
 * ChatConstant.FIRST_CHAT_REWARD as its type.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * Diamonds for the first private chat.
 */
public class FirstChatRewardAttachment extends CommandBean {

    public String text;

    public FirstChatRewardAttachment() {
        super(ChatConstant.FIRST_CHAT_REWARD);
    }
}
