package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * Asks the main screen to show the call guide; valid_interval (ms) is how long it may wait for
 * the app to come to the front.
 */
public class ShowAvChatGuideAttachment extends CommandBean {

    public long valid_interval;

    public ShowAvChatGuideAttachment() {
        super(ChatConstant.MEETING_GUIDE);
    }
}
