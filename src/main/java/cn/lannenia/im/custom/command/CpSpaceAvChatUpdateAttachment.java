/*
 * Reports a couple-space call state change as a video_flag and an integer status, stored as public
 * fields with no accessors or checks.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * The couple-space call state changed.
 */
public class CpSpaceAvChatUpdateAttachment extends CommandBean {

    public String video_flag;
    public int status;

    public CpSpaceAvChatUpdateAttachment() {
        super(ChatConstant.CP_SPACE_AV_CHAT_UPDATE);
    }
}
