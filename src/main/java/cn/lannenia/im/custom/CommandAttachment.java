package cn.lannenia.im.custom;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * The NIM attachment of a custom message or notification: the command bean plus the lowest app
 * version code that can show it.
 */
public class CommandAttachment implements MsgAttachment {

    private final IAttachmentBean data;
    private final int verCode;

    public CommandAttachment(IAttachmentBean data, int verCode) {
        this.data = data;
        this.verCode = verCode;
    }

    public IAttachmentBean getData() {
        return data;
    }

    public int getVerCode() {
        return verCode;
    }

    /** Preview text; isOut is true for the sender's own copy. */
    public String getDesc(boolean isOut) {
        return data == null ? "" : data.getDesc(isOut);
    }

    /** The wire envelope {"msg_type":..., "msg_data":{...}, "ver_code":...}. */
    public String toJson() {
        return CustomAttachParser.toJson(this);
    }
}
