/*
 * Declares what a chat list row reads from an entry: the sender's profile, the unread badge, the
 * message text, ids, time, type, attachment and voice-room state, with setUser as the one mutator
 * for attaching a NetEase user record later.
 */
package app.chat2;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * 消息基础接口
 */
public interface ChatItem {
    int getItemType();

    Object getAvatar();
    boolean isVip();
    int getAge();
    int getSex();
    boolean isOnline();
    String getHeaderTip();
    int getUnreadNum();
    boolean showUnreadNum();

    CharSequence getMessage();
    long getUid();
    String getContactId();

    String getNickColor();
    Object getNickName();

    void setUser(NimUserInfo userInfo);

    boolean isInVoiceRoom();
    long getVoiceRoomId();

    /**
     * 消息方向
     */
    int getDirect();

    String getMessageId();
    long getMessageTime();
    int getMessageType();
    MsgAttachment getAttachment();

    Object getPackageObj();
}
