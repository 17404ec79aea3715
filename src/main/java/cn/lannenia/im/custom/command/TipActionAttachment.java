package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.CommandBean;

/**
 * A chat tip with an action: a text, its highlighted part and the scheme opened on a tap. It is
 * shown inside the chat only; the recent-contact list skips it.
 */
public class TipActionAttachment extends CommandBean {
    public static final String TYPE = "TIP_ACTION";

    public String tip_content;
    public String tip_high_light;
    public String tip_action_scheme;

    public TipActionAttachment() {
        super(TYPE);
    }
}
