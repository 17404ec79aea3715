/*
 * Command bean for a content warning on the call screen, carrying the call's video_flag and the
 * warning text.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * Call screen: a content warning.
 */
public class AVChatWarningAttachment extends CommandBean {

    public String video_flag;
    public String text;

    public AVChatWarningAttachment() {
        super(ChatConstant.VIDEO_VIOLATION_WARN);
    }
}
