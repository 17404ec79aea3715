package lib.core.im.model;

import cn.lannenia.im.custom.ChatConstant;

/**
 * One message of a chat list, as read when its messages are collected (e.g. for a report).
 */
public interface IMessage {
    int TYPE_TEXT = ChatConstant.MESSAGE_TYPE_TEXT;
    int TYPE_IMAGE = ChatConstant.MESSAGE_TYPE_IMAGE;
    int TYPE_VIDEO = ChatConstant.MESSAGE_TYPE_VIDEO;

    int getMessageType();

    /** 0 = from the other side. */
    int getDirect();

    CharSequence getMessage();

    /** Local path of an image or video attachment. */
    String getAttachmentPath();
}
