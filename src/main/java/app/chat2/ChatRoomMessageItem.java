/*
 * Wraps a chat room message as a BaseChatMessage list item and reads the sender's profile from the
 * message's remote extension map. The constructor parses the "info" and "atInfo" HashMap entries
 * into UserExtInfo and AtInfo. The getters then read mostly from info, with fixed defaults when
 * info or message is missing. Relative image paths are made absolute with the base URL. Two items
 * are equal when their contact ids match.
 */
package app.chat2;

import android.text.TextUtils;

import app.core.common.LogUtil;
import app.core.common.UrlHelper;

import cn.lannenia.im.custom.CommandAttachment;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：聊天室的消息item
 */

public class ChatRoomMessageItem extends BaseChatMessage {
    public ChatRoomMessage message;
    /**
     * Stays null when there is no message, no remote extension, or no HashMap under "info".
     */
    public UserExtInfo info;
    public AtInfo atInfo;

    public ChatRoomMessageItem(ChatRoomMessage messsage) {
        this.message = messsage;
        if (message == null) {
            return;
        }
        Map<String, Object> remoteEx = message.getRemoteExtension();
        if (remoteEx == null) {
            return;
        }
        // The instanceof check skips values stored as any other Map type, leaving info null.
        if (remoteEx.containsKey("info") && remoteEx.get("info") instanceof HashMap) {
            try {
                // info is assigned before fromMap runs, so if parsing throws, info stays non-null
                // with only the fields filled so far.
                info = new UserExtInfo();
                info.fromMap((HashMap) remoteEx.get("info"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (remoteEx.containsKey("atInfo") && remoteEx.get("atInfo") instanceof HashMap) {
            try {
                atInfo = new AtInfo();
                atInfo.fromMap((HashMap) remoteEx.get("atInfo"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getImageUrl() {
        // Example: hdAvatar "/a.png" becomes the base URL followed by "/a.png"; a value starting
        // with "http" is kept as is; an empty value, or a null from info, is returned unchanged.
        String url = info != null ? info.hdAvatar : "";
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = UrlHelper.getBaseUrl() + url;
        }
        return url;
    }

    public int getRoomType() {
        // Returns 0 when there is no info, so getRoomTypeLabel then gives "".
        return info != null ? info.liveStatus : 0;//房间状态 1-房间中  2-语聊中
    }

    public String getRoomTypeLabel() {
        if (info != null) {
            // Any status other than 1 or 2 gives an empty label.
            if (getRoomType() == 1) {
                return "房间中";
            } else if (getRoomType() == 2) {
                return "语聊中";
            }
        }
        return "";
    }

    public String getCoverUrl() {
        String url = info != null ? info.wealIcon : "";
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = UrlHelper.getBaseUrl() + url;
        }
        return url;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ChatRoomMessageItem) {
            // Equality uses only the contact id, so two items without info both have "" and
            // compare equal.
            return TextUtils.equals(((ChatRoomMessageItem) obj).getContactId(), getContactId());
        }
        return super.equals(obj);
    }

    @Override
    public int getAge() {
        // Falls back to 18 when info is missing or the age is zero or negative.
        return info != null && info.age > 0 ? info.age : 18;
    }

    @Override
    public MsgAttachment getAttachment() {
        if (message != null) {
            return message.getAttachment();
        }
        return null;
    }

    @Override
    public String getAvatar() {
        String ret = info != null ? info.avatar : "";
        return ret != null ? ret : "";
    }

    @Override
    public String getContactId() {
        String ret = info != null ? info.imId : "";
        return ret != null ? ret : "";
    }

    @Override
    public int getDirect() {
        // direct is inherited from the base class; a value of 0 or more was set explicitly and
        // wins over the direction stored in the message.
        if (direct >= 0) {
            return direct;
        }
        Object object = getPackageObj();
        if (object instanceof IMMessage) {
            MsgDirectionEnum directionEnum = ((IMMessage) object).getDirect();
            if (directionEnum != null) {
                return directionEnum.getValue();
            }
        }
        return super.getDirect();
    }

    @Override
    public String getMessage() {
        String ret = "";
        if (message != null) {
            MsgAttachment attachment = message.getAttachment();
            if (attachment instanceof ImageAttachment) {
                ret = "[图片]";
            } else if (attachment instanceof CommandAttachment) {
                // The command text depends on whether this message is outgoing.
                ret = ((CommandAttachment) attachment).getDesc(getDirect() == MsgDirectionEnum.Out.getValue());
            } else {
                ret = message.getContent();
            }
        }
        // Content can be null, so null is turned into "".
        return ret != null ? ret : "";
    }

    @Override
    public String getMessageId() {
        String ret = message != null ? message.getUuid() : "";
        return ret != null ? ret : "";
    }

    @Override
    public long getMessageTime() {
        return message != null ? message.getTime() : 0L;
    }

    @Override
    public int getMessageType() {
        // A missing message or type maps to MsgTypeEnum.undef.
        MsgTypeEnum typeEnum = message != null ? message.getMsgType() : null;
        if (typeEnum != null) {
            LogUtil.debug("getMessageType", typeEnum.name());
            return typeEnum.getValue();
        }
        return MsgTypeEnum.undef.getValue();
    }

    @Override
    public String getNickColor() {
        return info != null ? info.nickColor : "";
    }

    @Override
    public String getNickName() {
        String ret = info != null ? info.nickName : "";
        return ret != null ? ret : "";
    }

    @Override
    public Object getPackageObj() {
        return message;
    }

    @Override
    public int getSex() {
        return info != null ? info.gender : -1;
    }

    @Override
    public long getUid() {
        // Returns 0 whenever message is null, even if info has been set.
        if (message == null) {
            return 0L;
        }
        return info != null ? info.uid : 0L;
    }

    @Override
    public String getVoiceRoomAnchorNick() {
        return info != null ? info.vmAnchorNick : "";
    }

    @Override
    public long getVoiceRoomId() {
        return info != null ? info.vmId : 0L;
    }

    @Override
    public boolean isInVoiceRoom() {
        // A voice room id above 0 means the sender is in a voice room; a missing info gives 0,
        // which reads as false.
        long vmid = info != null ? info.vmId : 0L;
        return vmid > 0;
    }

    @Override
    public boolean isVip() {
        boolean isVip = false;
        if (message != null) {
            ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();
            if (extension != null) {
                Map<String, Object> ext = extension.getSenderExtension();
                if (ext != null) {
                    Object vip = ext.get("vip");
                    // The value must be an Integer for the cast to int; only 1 marks VIP, and a
                    // missing key leaves the result false.
                    if (vip != null && (int) vip == 1) {
                        isVip = true;
                    }
                }

            }
        }
        return isVip;
    }

    @Override
    public void setDirect(int direct) {
        super.setDirect(direct);
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
