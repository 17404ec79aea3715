package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * The other side's choice in a secret-chat question.
 */
public class QuestionOptionAttachment extends CommandBean {

    public long question_id;
    public long option_id;
    /** Local only: whether the row shows the chooser's emoji (the choice was made in this chat). */
    public transient boolean needShowEmoji;

    public void setNeedShowEmoji(boolean needShowEmoji) {
        this.needShowEmoji = needShowEmoji;
    }

    public QuestionOptionAttachment() {
        super(ChatConstant.SECRET_CHAT_CHOICE);
    }
}
