package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * A tip with one text per side.
 */
public class FemaleMaleTipAttachment extends CommandBean {

    public String male_text;
    public String female_text;

    public FemaleMaleTipAttachment() {
        super(ChatConstant.FEMALE_MALE_TEXT_NOTICE);
    }
}
