package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * The call guide shown on entering a chat.
 */
public class GuideAVChatAttachment extends CommandBean {

    public int session_type;

    public GuideAVChatAttachment() {
        super(ChatConstant.GUIDE_AV_CHAT);
    }
}
