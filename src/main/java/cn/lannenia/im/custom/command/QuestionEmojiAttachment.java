package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * An emoji in a secret chat.
 */
public class QuestionEmojiAttachment extends CommandBean {

    public String emoji;
    public boolean isFirst;

    public QuestionEmojiAttachment() {
        super(ChatConstant.SECRET_CHAT_EMOJI);
    }
}
