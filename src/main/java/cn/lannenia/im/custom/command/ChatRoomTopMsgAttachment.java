package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;

/**
 * A room message pinned on top for max_show_seconds.
 */
public class ChatRoomTopMsgAttachment extends ChatRoomBaseAttachment {

    public String text;
    public int max_show_seconds;

    public ChatRoomTopMsgAttachment() {
        super(ChatConstant.CHAT_ROOM_TOP_MSG);
    }
}
