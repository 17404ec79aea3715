package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.common.bean.IncomeBG;

/**
 * Someone entered a room.
 */
public class ChatRoomEnterAttachment extends ChatRoomBaseAttachment {

    public String text;
    /** The entering user's banner background and entrance animation. */
    public IncomeBG income_bg;
    public String income_ani_url;

    public ChatRoomEnterAttachment() {
        super(ChatConstant.CHAT_ROOM_ENTER);
    }
}
