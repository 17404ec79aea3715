package cn.lannenia.im.bean.keep;

import java.io.Serializable;

/**
 * The birthday notice a birthday gift carries: whose birthday, and the topic background shown
 * while the notice is up.
 */
public class GiftBirthdayBean implements Serializable {
    public long uid;
    public String avatar;
    public String nick;
    public String text;
    public String chat_topic_bg;
}
