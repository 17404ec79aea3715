/*
 * Represents a chat-room notice that a user followed the host, carrying both people and the room
 * id. The IAttachmentBean user getters read only from user, never from host, and return 0, an
 * empty string or false when user is null. Getters for data this message lacks return fixed
 * defaults.
 */
package cn.lannenia.im.custom.command;

import core.app.base.BaseAttachment;

import cn.lannenia.im.custom.IAttachmentBean;

/**
 * Function:添加好友
 */
public class AddFriendAttachment extends BaseAttachment implements IAttachmentBean {

    public static class HostBean {

        public long uid;
        public String nick_name = "";
        public String avatar = "";

        public HostBean(long uid, String nick, String avatar) {
            this.uid = uid;
            this.nick_name = nick;
            this.avatar = avatar;
        }

    }

    public static class UserBean {
        public long uid;
        public String nick_name = "";
        public String avatar = "";
        public int vip;

        public UserBean(long uid, String nickname, String avatar, int vipId) {
            this.uid = uid;
            this.nick_name = nickname;
            this.avatar = avatar;
            this.vip = vipId;
        }
    }

    public HostBean host;
    public UserBean user;
    public String room_id;

    @Override
    public String getType() {
        // Fixed type string; setType below discards its argument, so the type cannot change.
        return "chat_room_follow_host_message";
    }

    @Override
    public void setType(String type) {
    }

    @Override
    public long getUid() {

        if (user != null) {
            return user.uid;
        }
        return 0;
    }

    @Override
    public String getNickName() {
        if (user != null) {
            return user.nick_name;
        }
        return "";
    }

    @Override
    public String getAvatar() {
        if (user != null) {
            return user.avatar;
        }
        return "";
    }

    /**
     * Sex, age and height are not carried here, so these getters always return 0.
     */
    @Override
    public int getSex() {
        return 0;
    }

    @Override
    public int getAge() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    /**
     * Only a vip value of exactly 1 counts.
     */
    @Override
    public boolean isVip() {
        return user != null && user.vip == 1;
    }

    @Override
    public String getAddress() {
        return "";
    }

    /**
     * Returns null, unlike the other string getters here, which fall back to an empty string.
     */
    @Override
    public String getNimId() {
        return null;
    }

    @Override
    public boolean getCardAuth() {
        return false;
    }

    @Override
    public long getCode() {
        return 0;
    }
}
