package app.event;

import cn.lannenia.im.bean.keep.GroupVoiceRoomInfoBean;

/** The voice room of a group changed: its info, or null when the room closed. */
public class VoiceRoomInfoEvent {
    public long groupId;
    public GroupVoiceRoomInfoBean roomInfo;

    public VoiceRoomInfoEvent(long groupId, GroupVoiceRoomInfoBean roomInfo) {
        this.groupId = groupId;
        this.roomInfo = roomInfo;
    }

}
