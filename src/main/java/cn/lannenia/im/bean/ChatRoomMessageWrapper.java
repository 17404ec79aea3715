package cn.lannenia.im.bean;

import app.chat2.ChatRoomMessageItem;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

/** A voice room's chat-room message as its list shows it, with the sender's wealth frame. */
public class ChatRoomMessageWrapper extends ChatRoomMessageItem {

    public ChatRoomMessageWrapper(ChatRoomMessage message) {
        super(message);
    }

    /** The sender's wealth-level frame ("" without one). */
    public String getWealthPic() {
        return info != null && info.wealIcon != null ? info.wealIcon : "";
    }
}
