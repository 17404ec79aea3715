package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * Asks the app to open a scheme url.
 */
public class OpenSchemeAttachment extends CommandBean {

    public String scheme_url;

    public OpenSchemeAttachment() {
        super(ChatConstant.OPEN_SCHEME);
    }
}
