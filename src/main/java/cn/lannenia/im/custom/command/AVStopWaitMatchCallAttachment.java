/*
 * Command bean carrying only video_flag; the parser builds it for the STOP_WAIT_MATCH_CALL
 * msg_type.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * The waiting match call stopped.
 */
public class AVStopWaitMatchCallAttachment extends CommandBean {

    public String video_flag;

    public AVStopWaitMatchCallAttachment() {
        super(ChatConstant.STOP_WAIT_MATCH_CALL);
    }
}
