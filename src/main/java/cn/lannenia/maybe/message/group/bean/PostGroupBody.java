package cn.lannenia.maybe.message.group.bean;

/** The body of a member request in a group: the member, the group, and the mute to set. */
public class PostGroupBody {
    public long member_uid;
    public long group_id;
    public boolean mute;
}
