/*
 * A field-less signal that the user's info changed, identified solely by
 * ChatConstant.REFRESH_USER_INFO.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * The user's info changed.
 */
public class RefreshUserInfoAttachment extends CommandBean {

    public RefreshUserInfoAttachment() {
        super(ChatConstant.REFRESH_USER_INFO);
    }
}
