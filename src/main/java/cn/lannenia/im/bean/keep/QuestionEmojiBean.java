package cn.lannenia.im.bean.keep;

/** One emoji answer to a secret question: its text, picture and animation. */
public class QuestionEmojiBean {
    public String content;
    public String image;
    public String ani_url;
}
