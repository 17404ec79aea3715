package shared.core.app.message.group.bean;

/** A user the group can invite: id, nickname, avatar, sex (-1 unknown), age; isInvited once invited. */
public class GroupInviteMemberBean {
    public long id;
    public String nickname;
    public String avatar;
    public int sex = -1;
    public int age;
    public boolean isInvited;
}
