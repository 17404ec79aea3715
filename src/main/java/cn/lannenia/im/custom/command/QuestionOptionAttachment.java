package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * The other side's choice in a secret-chat question.
 */
public class QuestionOptionAttachment extends CommandBean {

    public long question_id;
    public long option_id;
    /** The chosen option's text. */
    public String content;
    /** Local only: whether the row shows the chooser's emoji (the choice was made in this chat). */
    public transient boolean needShowEmoji;

    public void setNeedShowEmoji(boolean needShowEmoji) {
        this.needShowEmoji = needShowEmoji;
    }

    @Override
    public String getDesc(boolean isOut) {
        return content == null ? "" : content;
    }

    public QuestionOptionAttachment() {
        super(ChatConstant.SECRET_CHAT_CHOICE);
    }
}
