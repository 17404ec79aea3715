package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * An emoji in a secret chat.
 */
public class QuestionEmojiAttachment extends CommandBean {

    public String emoji;
    public boolean isFirst;
    /** The animation played when the emoji arrives (SVGA when it ends in .svga). */
    public String ani_url;

    public String getAni_url() {
        return ani_url;
    }

    /** The emoji's text and picture. */
    public String content;
    public String image;

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setAni_url(String aniUrl) {
        this.ani_url = aniUrl;
    }

    public QuestionEmojiAttachment() {
        super(ChatConstant.SECRET_CHAT_EMOJI);
    }
}
