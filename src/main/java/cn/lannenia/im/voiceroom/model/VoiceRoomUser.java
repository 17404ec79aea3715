package cn.lannenia.im.voiceroom.model;

/** A user in a voice room (on a seat, in the online list, the room's creator). */
public class VoiceRoomUser {
    public long uid;
    /** The user's IM account. */
    public String accid;
    public String nick;
    public String avatar;
    public String avatar_dress;
    public int sex;

    public VoiceRoomUser(long uid, String accid, String nick, String avatar, String avatarDress, int sex) {
        this.uid = uid;
        this.accid = accid;
        this.nick = nick;
        this.avatar = avatar;
        this.avatar_dress = avatarDress;
        this.sex = sex;
    }
}
