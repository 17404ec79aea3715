/*
 * Pairs a group_id with the group's new voice room info; the fields are public and unchecked, so
 * voice_room_info stays null unless it is filled.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.bean.keep.GroupVoiceRoomInfoBean;
import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * The voice room of a group changed.
 */
public class GroupChatVoiceRoomUpdateAttachment extends CommandBean {

    public long group_id;
    public GroupVoiceRoomInfoBean voice_room_info;

    public GroupChatVoiceRoomUpdateAttachment() {
        super(ChatConstant.GROUP_CHAT_VOICE_ROOM_UPDATE);
    }
}
