package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * Someone entered a room.
 */
public class ChatRoomEnterAttachment extends CommandBean {

    public String text;

    public ChatRoomEnterAttachment() {
        super(ChatConstant.CHAT_ROOM_ENTER);
    }
}
