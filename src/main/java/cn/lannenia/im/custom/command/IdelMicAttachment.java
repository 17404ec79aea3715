/*
 * Attachment bean carrying a tips string, with its type fixed at chat_room_apply_num_command.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

public class IdelMicAttachment implements IAttachmentBean {
    public String tips = "";
    @Override
    public String getType() {
        return "chat_room_apply_num_command";
    }

    /**
     * Ignores its argument, so getType keeps returning the constant.
     */
    @Override
    public void setType(String type) {

    }
}
