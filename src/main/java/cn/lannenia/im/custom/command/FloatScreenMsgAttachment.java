/*
 * Holds a float-screen banner's text, icon and scheme as public fields; the constructor passes
 * ChatConstant.FLOAT_SCREEN_MSG to CommandBean.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * A float-screen banner.
 */
public class FloatScreenMsgAttachment extends CommandBean {

    public String text;
    public String icon;
    public String scheme;

    public FloatScreenMsgAttachment() {
        super(ChatConstant.FLOAT_SCREEN_MSG);
    }
}
