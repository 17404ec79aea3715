/*
 * Holds a guard notice's avatar, avatar dress, button text and text, read through getters that
 * return the fields unchanged; there are no setters.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * Someone became the user's guard.
 */
public class GuardTipAttachment extends CommandBean {

    public String avatar;
    public String avatar_dress;
    public String btn_text;
    public String text;

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_dress() {
        return avatar_dress;
    }

    public String getBtn_text() {
        return btn_text;
    }

    public String getText() {
        return text;
    }

    public GuardTipAttachment() {
        super(ChatConstant.GUARD_UPDATE);
    }
}
