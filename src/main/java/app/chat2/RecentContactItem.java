/*
 * Turns a recent-contact session, with an optional later IMMessage and the contact's NimUserInfo,
 * into a BaseChatMessage list item. Profile extras are parsed from the user info's JSON extension
 * into UserInfoEx, either at construction or in setUser, and friend extras are parsed from a
 * Friend's server extension in bindFriend. The preview text comes from customMessage first, then
 * from a command or net-call attachment, then from the raw content; lastMessage is preferred over
 * the contact's stored data throughout. Relative image paths are made absolute with the base URL.
 * Two items are equal when their contact ids match.
 */
package app.chat2;

import android.text.TextUtils;

import app.core.common.AppContext;
import app.core.common.LogUtil;
import app.core.common.UrlHelper;
import app.core.common.json.JsonUtil;

import cn.lannenia.im.R;
import cn.lannenia.im.bean.keep.IMFriendServerEx;
import cn.lannenia.im.bean.keep.UserInfoEx;
import cn.lannenia.im.custom.CommandAttachment;

import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NetCallAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 功能描述：最近联系人item
 */

public class RecentContactItem extends BaseChatMessage {

    public RecentContact contact;
    public IMMessage lastMessage;
    /**
     * When non-empty, this text replaces the whole computed preview in getMessage.
     */
    public String customMessage;
    public String headerTip = "";
    public NimUserInfo userInfo;
    public UserInfoEx extraInfo;
    public IMFriendServerEx friendServer;

    public RecentContactItem(RecentContact contact, NimUserInfo userInfo) {
        this(contact, userInfo, null);
    }

    /**
     * message may be null; when it is present, its attachment and content take the place of the
     * contact's own in getAttachment and getMessage.
     */
    public RecentContactItem(RecentContact contact, NimUserInfo userInfo, IMMessage message) {
        this.contact = contact;
        this.lastMessage = message;
        this.userInfo = userInfo;
        if (userInfo != null) {
            // With a null userInfo, extraInfo stays null and every extra-based getter returns its
            // default.
            extraInfo = JsonUtil.fromJson(userInfo.getExtension(), UserInfoEx.class);
        }
    }

    @Override
    public void setUser(NimUserInfo userInfo) {
        this.userInfo = userInfo;
        // Passing null clears userInfo but leaves the earlier extraInfo in place.
        if (userInfo != null) {
            extraInfo = JsonUtil.fromJson(userInfo.getExtension(), UserInfoEx.class);
        }
    }

    public void bindFriend(Friend friend) {
        // A null friend leaves any earlier friendServer unchanged.
        if (friend != null) {
            friendServer = JsonUtil.fromJson(friend.getServerExtension(), IMFriendServerEx.class);
        }
    }

    public void setFriendServer(IMFriendServerEx friendServer) {
        this.friendServer = friendServer;
    }

    public IMFriendServerEx getFriendServer() {
        return friendServer;
    }

    public String getStatusText() {
        return extraInfo == null ? "" : extraInfo.ol;
    }

    public void setHeaderTip(String headerTip) {
        this.headerTip = headerTip;
    }

    public String getPhotoUrl() {
        // Example: rap "/p.jpg" becomes the base URL followed by "/p.jpg"; a value starting with
        // "http", or an empty one, is returned unchanged.
        String url = extraInfo != null ? extraInfo.rap : "";
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = UrlHelper.getBaseUrl() + url;
        }
        return url;
    }

    public String getBadgeUrl() {
        String url = extraInfo != null ? extraInfo.weal : "";
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = UrlHelper.getBaseUrl() + url;
        }
        return url;
    }

    public SessionTypeEnum getSessionType() {
        return contact != null ? contact.getSessionType() : SessionTypeEnum.None;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RecentContactItem) {
            // Equality uses only the contact id, so items without a contact all match on "".
            return TextUtils.equals(((RecentContactItem) obj).getContactId(), getContactId());
        }
        return super.equals(obj);
    }

    @Override
    public String getAddress() {
        return extraInfo != null ? extraInfo.address : "";
    }

    @Override
    public int getAge() {
        return extraInfo != null ? extraInfo.age : 0;
    }

    @Override
    public MsgAttachment getAttachment() {
        // Returns null when contact is null, even if lastMessage is set.
        if (contact != null) {
            if (lastMessage == null) {
                return contact.getAttachment();
            } else {
                return lastMessage.getAttachment();
            }
        }
        return null;
    }

    @Override
    public String getAvatar() {
        return userInfo != null ? userInfo.getAvatar() : "";
    }

    @Override
    public String getContactId() {
        return contact != null ? contact.getContactId() : "";
    }

    @Override
    public int getDirect() {
        if (contact != null) {
            // The last sender decides the direction. With contact id "u1", a sender of "u1" gives
            // In, and any other sender, such as the current user, gives Out.
            return TextUtils.equals(contact.getFromAccount(), contact.getContactId()) ? MsgDirectionEnum.In.getValue() : MsgDirectionEnum.Out.getValue();
        } else {
            return super.getDirect();
        }
    }

    public String getHdAvatarUrl() {
        String url = extraInfo != null ? extraInfo.hd : "";
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = UrlHelper.getBaseUrl() + url;
        }
        return url;
    }

    @Override
    public String getHeaderTip() {
        return headerTip;
    }

    @Override
    public CharSequence getMessage() {
        // A preset custom message short-circuits all of the attachment and content logic below.
        if (!TextUtils.isEmpty(customMessage)) {
            return customMessage;
        }
        String ret = "";
        if (contact != null) {
            MsgAttachment attachment = null;
            if (lastMessage != null) {
                attachment = lastMessage.getAttachment();
            }
            // Falls back to the contact's attachment when there is no lastMessage or it carries no
            // attachment.
            if (attachment == null) {
                attachment = contact.getAttachment();
            }
            if (attachment instanceof CommandAttachment) {
                ret = ((CommandAttachment) attachment).getDesc(getDirect() == MsgDirectionEnum.Out.getValue());
            } else if (attachment instanceof NetCallAttachment) {
                // A net-call type of 1 shows the audio label; every other type shows the video
                // label.
                if (((NetCallAttachment) attachment).getType() == 1) {
                    ret = AppContext.getContext().getString(R.string.audio_chat_with_bracket);
                } else {
                    ret = AppContext.getContext().getString(R.string.video_chat_with_bracket);
                }
            } else {
                // Plain text follows the same preference as the attachment: lastMessage when
                // present, otherwise the contact.
                if (lastMessage == null) {
                    ret = contact.getContent();
                } else {
                    ret = lastMessage.getContent();
                }
            }
        }
        return ret != null ? ret : "";
    }

    @Override
    public String getMessageId() {
        // A recent-contact row is not tied to one message id, so this is always empty.
        return "";
    }

    @Override
    public long getMessageTime() {
        return contact != null ? contact.getTime() : 0L;
    }

    @Override
    public int getMessageType() {
        MsgTypeEnum typeEnum = contact != null ? contact.getMsgType() : null;
        if (typeEnum != null) {
            LogUtil.debug("getMessageType", typeEnum.name());
            return typeEnum.getValue();
        }
        return MsgTypeEnum.undef.getValue();
    }

    @Override
    public String getNickColor() {
        return extraInfo != null ? extraInfo.nick_color : "";
    }

    @Override
    public String getNickName() {
        // Without user info, the contact id stands in as the displayed name.
        return userInfo != null ? userInfo.getName() : getContactId();
    }

    @Override
    public Object getPackageObj() {
        return contact;
    }

    @Override
    public int getSex() {
        // Returns 0 when no user info is attached.
        return userInfo != null ? userInfo.getGenderEnum().getValue() : 0;
    }

    @Override
    public long getUid() {
        try {
            // The default of 0 applies both when extraInfo is missing and if reading the uid
            // throws.
            return extraInfo != null ? extraInfo.uid : 0L;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    @Override
    public int getUnreadNum() {
        // Unread count comes straight from the session and is 0 without a contact.
        return contact != null ? contact.getUnreadCount() : 0;
    }

    public UserInfoEx getUserInfoEx() {
        return extraInfo;
    }

    @Override
    public long getVoiceRoomId() {
        return extraInfo != null ? extraInfo.vm_id : 0L;
    }

    public boolean isOfficialAccount() {
        // Each of the flag getters below returns false while extraInfo is null.
        return extraInfo == null ? false : extraInfo.isOfficial();
    }

    @Override
    public boolean isInVoiceRoom() {
        return extraInfo == null ? false : extraInfo.isInVoiceRoom();
    }

    @Override
    public boolean isOnline() {
        return extraInfo == null ? false : extraInfo.getOl();
    }

    @Override
    public boolean isVip() {
        return extraInfo != null ? extraInfo.isVip() : false;
    }

    public void setCustomMessage(String customMessage) {
        this.customMessage = customMessage;
    }

    @Override
    public int getItemType() {
        // Uses the same item type, 1, as ChatRoomMessageItem.
        return 1;
    }
}
