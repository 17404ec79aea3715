package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * A room message pinned on top for max_show_seconds.
 */
public class ChatRoomTopMsgAttachment extends CommandBean {

    public String text;
    public int max_show_seconds;

    public ChatRoomTopMsgAttachment() {
        super(ChatConstant.CHAT_ROOM_TOP_MSG);
    }
}
