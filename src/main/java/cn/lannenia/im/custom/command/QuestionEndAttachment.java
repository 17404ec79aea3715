package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/** The end of a secret-question round ("SECRET_CHAT_EXT"); its guide can be hidden after a restart. */
public class QuestionEndAttachment extends CommandBean {

    public QuestionEndAttachment() {
        super(ChatConstant.SECRET_CHAT_EXT);
    }
}
