/*
 * Idle-microphone command for a chat room: a fixed type string plus room id and tip text, both
 * empty by default.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/**
 * 空麦指令
 */
public class IdleMicAttachment implements IAttachmentBean {

    @Override
    public String getType() {
        return "chat_room_idle_mic_command";
    }

    @Override
    public void setType(String type) {
    }

    public String chat_room_id = "";
    public String tips = "";
}
