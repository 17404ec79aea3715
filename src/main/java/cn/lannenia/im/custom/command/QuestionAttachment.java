/*
 * Holds a secret-chat question: its id, the previous question's id, the text and its options, the
 * clicked option's id, and the option this device chose. localOption is the only field with a
 * setter besides its public access.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * A secret-chat question with its options.
 */
public class QuestionAttachment extends CommandBean {

    public long question_id;
    public long last_question_id;
    public long clicked_option_id;
    public String content;
    /**
     * Stays null until filled; each option has its own id and content.
     */
    public java.util.List<OptionAttachBean> options;
    public LocalOptionBean localOption;

    public long getQuestion_id() {
        return question_id;
    }

    public long getLast_question_id() {
        return last_question_id;
    }

    public long getClickedOptionId() {
        return clicked_option_id;
    }

    public LocalOptionBean getLocalOption() {
        return localOption;
    }

    public void setLocalOption(LocalOptionBean localOption) {
        this.localOption = localOption;
    }

    /** One option. */
    public static class OptionAttachBean implements java.io.Serializable {
        public long id;
        public String content;
    }

    /** The option this device chose, with the chooser's avatar. */
    public static class LocalOptionBean implements java.io.Serializable {
        public long selectedOptionId;
        public String selectedAvatar;

        /**
         * Both values are fixed at construction, since this class has no no-argument constructor.
         */
        public LocalOptionBean(long selectedOptionId, String selectedAvatar) {
            this.selectedOptionId = selectedOptionId;
            this.selectedAvatar = selectedAvatar;
        }
    }

    public QuestionAttachment() {
        super(ChatConstant.SECRET_CHAT_QUESTION);
    }
}
