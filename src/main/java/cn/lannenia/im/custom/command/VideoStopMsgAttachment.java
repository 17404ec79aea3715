/*
 * Signals that the other side hung up, carrying only a video_flag string.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * The other side hung up.
 */
public class VideoStopMsgAttachment extends CommandBean {

    public String video_flag;

    public VideoStopMsgAttachment() {
        super(ChatConstant.VIDEO_STOP);
    }
}
