package cn.lannenia.maybe.bean;

/** A user who invited the current user to a video or voice meeting. */
public class VideoInviteUserBean {
    public long uid;
    public long meeting_id;
    public String nick_name;
    public String avatar;
    /** "VIDEO" or "VOICE". */
    public String type;
}
