package cn.lannenia.im.custom.command;

import java.util.List;

import cn.lannenia.im.custom.CommandBean;

/**
 * A command sent in a room or group; when visible_uids is not empty, only those users see it.
 */
public class ChatRoomBaseAttachment extends CommandBean {

    public List<Long> visible_uids;

    public ChatRoomBaseAttachment(String type) {
        super(type);
    }
}
