package lib.app.im.message;

import app.chat2.ChatItem;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

/**
 * One message of a chat list: an IM message or a greeting loaded from the server, read through
 * the chat item getters (sender uid, direction, type, text, attachment).
 */
public interface ChatMessage extends ChatItem {
    /** getMessageType of a text message. */
    int TYPE_TEXT = MsgTypeEnum.text.getValue();
}
