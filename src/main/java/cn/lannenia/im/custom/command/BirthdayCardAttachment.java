/*
 * Command bean of the BIRTHDAY_CARD msg_type, holding the card's text and cover as read from
 * msg_data.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * A birthday card.
 */
public class BirthdayCardAttachment extends CommandBean {

    public String text;
    public String cover;

    public BirthdayCardAttachment() {
        super(ChatConstant.BIRTHDAY_CARD);
    }
}
