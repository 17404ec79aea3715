package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * Asks the user to call someone back: the caller's avatar, the text, and the button's scheme.
 */
public class CallbackAttachment extends CommandBean {

    public String avatar;
    public String title;
    public String content;
    public String btn_text;
    public String scheme_url;

    public CallbackAttachment() {
        super(ChatConstant.FEMALE_CALL);
    }
}
