package core.lib.chat.message;

import cn.lannenia.im.custom.ChatConstant;

/** Kinds of a chat list item. */
public final class MessageType {
    public static final int TYPE_TEXT = ChatConstant.MESSAGE_TYPE_TEXT;

    private MessageType() {
    }
}
