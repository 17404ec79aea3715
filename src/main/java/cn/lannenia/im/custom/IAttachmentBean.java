package cn.lannenia.im.custom;

import java.io.Serializable;

/**
 * The payload of a custom command: the msg_data of the wire envelope, typed by its msg_type.
 */
public interface IAttachmentBean extends Serializable {

    /** The wire msg_type of this command. */
    String getType();

    void setType(String type);

    /** Same as getType(): the wire msg_type. */
    default String getMsgType() {
        return getType();
    }

    /** Preview text of the command in lists; empty when the command has none of its own. */
    default String getDesc(boolean isOut) {
        return "";
    }
}
