package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * Local tip after a secret-chat answer.
 */
public class QuestionTipAttachment extends CommandBean {

    public QuestionTipAttachment() {
        super(ChatConstant.SECRET_CHAT_ANSWER_TIP);
    }
}
