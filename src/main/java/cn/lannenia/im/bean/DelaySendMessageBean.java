package cn.lannenia.im.bean;

/**
 * A text kept under the preference "delay_send_message" to be sent once its chat opens:
 * a is the chat's IM account, b the text.
 */
public class DelaySendMessageBean {
    public String a;
    public String b;
}
