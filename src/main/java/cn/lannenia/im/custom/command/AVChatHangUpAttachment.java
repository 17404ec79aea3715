package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * Call screen: the server reports that hanging up the call failed on the other side.
 */
public class AVChatHangUpAttachment extends CommandBean {

    public String video_flag;

    public AVChatHangUpAttachment() {
        super(ChatConstant.VIDEO_HANG_UP_FAIL);
    }
}
