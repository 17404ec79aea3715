package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * Call screen: the caller's diamonds run out in remain_time seconds.
 */
public class AVChatDiamondLessAttachment extends CommandBean {

    public String video_flag;
    public long remain_time;

    public AVChatDiamondLessAttachment() {
        super(ChatConstant.VIDEO_DIAMOND_LESS);
    }
}
