package cn.lannenia.maybe.bean;

/**
 * A user live in a voice room, shown in the live-user strip of the recent-contact list.
 */
public class VoiceRoomLiveUserBean {
    public long uid;
    public String avatar;
    public String nick_name;
    public Long voice_room_id;

    public long getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public Long getVoice_room_id() {
        return voice_room_id;
    }
}
