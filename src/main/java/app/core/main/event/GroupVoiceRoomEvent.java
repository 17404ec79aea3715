package app.core.main.event;

import cn.lannenia.im.bean.keep.GroupVoiceRoomInfoBean;

/**
 * EventBus event: the voice room of group group_id changed (voice_room_info, null: none).
 */
public class GroupVoiceRoomEvent {
    public final long group_id;
    public final GroupVoiceRoomInfoBean voice_room_info;

    public GroupVoiceRoomEvent(long group_id, GroupVoiceRoomInfoBean voice_room_info) {
        this.group_id = group_id;
        this.voice_room_info = voice_room_info;
    }
}
