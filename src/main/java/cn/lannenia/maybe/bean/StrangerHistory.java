/*
 * Adapts one stranger-chat history message to the ChatItem interface so the chat can render it.
 * The text, sender, time and id come straight from the fields, while most other ChatItem members
 * return fixed defaults such as type 0, no VIP, age 0 and no attachment. Direction and contact id
 * are worked out by comparing from with AppConfig.getUid(). Avatar and nickname stay empty until
 * setUser copies them from an IM user record.
 */
package cn.lannenia.maybe.bean;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import app.chat2.ChatItem;
import app.config.AppConfig;

/**
 * One text message of the server-kept history with a stranger: sender (from), text and time; the
 * chat fills in the avatar and nickname.
 */
public class StrangerHistory implements ChatItem {
    public String msg_id;
    public long from;
    public long to;
    public String content;
    public long create_time;
    public String avatar;
    public String nickname;

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public Object getAvatar() {
        return avatar;
    }

    @Override
    public boolean isVip() {
        return false;
    }

    @Override
    public int getAge() {
        return 0;
    }

    @Override
    public int getSex() {
        return 0;
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public String getHeaderTip() {
        return null;
    }

    @Override
    public int getUnreadNum() {
        return 0;
    }

    @Override
    public boolean showUnreadNum() {
        return false;
    }

    @Override
    public CharSequence getMessage() {
        return content;
    }

    @Override
    public long getUid() {
        // This is the sender and not the contact, so for the user's own messages it is the current
        // user's uid.
        return from;
    }

    @Override
    public String getContactId() {
        // The contact is always the other side. If the current user has uid 5, a message from 5 to
        // 9 has from equal to the uid and gives 9, and a message from 9 to 5 also gives 9.
        return String.valueOf(from == AppConfig.getUid() ? to : from);
    }

    @Override
    public String getNickColor() {
        return null;
    }

    @Override
    public Object getNickName() {
        return nickname;
    }

    @Override
    public void setUser(NimUserInfo userInfo) {
        // A null userInfo leaves any avatar and nickname already set untouched.
        if (userInfo != null) {
            avatar = userInfo.getAvatar();
            nickname = userInfo.getName();
        }
    }

    @Override
    public boolean isInVoiceRoom() {
        return false;
    }

    @Override
    public long getVoiceRoomId() {
        return 0;
    }

    /** 0: sent by the user, 1: received. */
    @Override
    public int getDirect() {
        return from == AppConfig.getUid() ? 0 : 1;
    }

    @Override
    public String getMessageId() {
        return msg_id;
    }

    @Override
    public long getMessageTime() {
        return create_time;
    }

    @Override
    public int getMessageType() {
        return 0;
    }

    @Override
    public MsgAttachment getAttachment() {
        return null;
    }

    @Override
    public Object getPackageObj() {
        return this;
    }
}
