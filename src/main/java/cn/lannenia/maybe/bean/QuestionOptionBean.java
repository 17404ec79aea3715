package cn.lannenia.maybe.bean;

/** The answer to a secret question: the chosen option, and whether a tip message follows. */
public class QuestionOptionBean {
    public long option_id;
    public boolean send_tip_msg;

    public boolean isSendTipMsg() {
        return send_tip_msg;
    }
}
