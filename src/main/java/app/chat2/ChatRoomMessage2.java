/*
 * Wraps a NetEase IMMessage received in a chat room and exposes it as a chat entry. The
 * constructor parses the sender profile and @-mention data once from the message's remote
 * extension, under the "info" and "atInfo" keys. Profile getters then read the parsed UserExtInfo
 * and fall back to a default when it is absent. Red-package state is kept as a JSON string in the
 * message's local extension. getDirect lets a value set through setDirect override the message's
 * own direction.
 */
package app.chat2;

import android.text.TextUtils;

import app.core.common.UrlHelper;
import app.core.common.LogUtil;
import app.core.common.json.JsonUtil;

import cn.lannenia.im.bean.keep.TagBean;
import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.command.ChatRoomRedPackageAttachment;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class ChatRoomMessage2 extends BaseChatMessage {


    public IMMessage message;

    /**
     * 扩信息
     */
    public UserExtInfo userInfo;

    /**
     * Null unless the remote extension holds a HashMap under "atInfo".
     */
    public AtInfo atInfo;

    public ChatRoomMessage2(IMMessage message) {
        this.message = message;
        // A null message leaves userInfo and atInfo null, so every getter returns its fallback.
        if (this.message == null) return;
        //解析扩展信息
        Map<String, Object> map = message.getRemoteExtension();
        if (map == null) return;
        // An "info" value of any other type is skipped, which keeps the cast below from throwing.
        if (map.containsKey("info") &&
                map.get("info") instanceof HashMap) {
            try {
                // Assigned before parsing, so a profile whose parsing stops partway still stays
                // set, holding the fields read before the failure.
                userInfo = new UserExtInfo();
                userInfo.fromMap((HashMap) map.get("info"));
            } catch (Exception e) {
                LogUtil.logError(e.getMessage());
            }
        }
        if (map.containsKey("atInfo") &&
                map.get("atInfo") instanceof HashMap) {
            try {
                atInfo = new AtInfo();
                atInfo.fromMap((HashMap) map.get("atInfo"));
            } catch (Exception e) {
                LogUtil.logError(e.getMessage());
            }
        }
    }

    /** The sender's wealth badge. */
    public String getWealthIcon() {
        // Returns the stored path as is; getWealIcon is the variant that prefixes relative paths
        // with the base URL.
        return userInfo != null ? userInfo.wealIcon : "";
    }

    public String getHdAvatar() {
        String hd = userInfo != null ? userInfo.hdAvatar : "";
        // A relative path such as "/img/a.png" becomes the base URL followed by "/img/a.png";
        // values starting with "http" and empty values pass through unchanged.
        if (!TextUtils.isEmpty(hd) && !hd.startsWith("http")) {
            hd = UrlHelper.getBaseUrl() + hd;
        }
        return hd;
    }

    @Override
    public MsgAttachment getAttachment() {
        return message != null ? message.getAttachment() : null;
    }

    @Override
    public int getSex() {
        return userInfo != null ? userInfo.gender : -1;
    }

    public TagBean getTitleTag() {
        // Never returns null: without a profile it is a fresh empty TagBean, and with one it is
        // the profile's own titleTag object, so the desc assignment below writes memberTitle into
        // that shared object.
        TagBean tag = new TagBean();
        if (userInfo != null) {
            if (userInfo.titleTag != null) {
                tag = userInfo.titleTag;
            }
            tag.desc = userInfo.memberTitle;
        }
        return tag;
    }

    public int getLiveStatus() {
        return userInfo != null ? userInfo.liveStatus : 0;
    }

    public String getRoomStatusText() {
        if (userInfo != null) {
            // Only liveStatus 1 and 2 have a label; any other value, or no profile, gives an empty
            // string.
            if (getLiveStatus() == 1) {
                return "房间中";
            } else if (getLiveStatus() == 2) {
                return "语聊中";
            }
        }
        return "";
    }

    @Override
    public long getVoiceRoomId() {
        return userInfo != null ? userInfo.vmId : 0;
    }

    @Override
    public String getMessage() {
        if (message == null) return "";
        String content = "";
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof ImageAttachment) {
            content = "[图片]";
        } else if (attachment instanceof CommandAttachment) {
            // Passes true when getDirect() returns 0, so the attachment can word its summary for
            // that direction.
            content = ((CommandAttachment) attachment).getDesc(getDirect() == 0);
        } else {
            content = message.getContent();
        }
        return content != null ? content : "";
    }

    @Override
    public boolean isInVoiceRoom() {
        return (userInfo != null ? userInfo.vmId : 0L) > 0L;
    }

    @Override
    public String getVoiceRoomAnchorNick() {
        return userInfo != null ? userInfo.vmAnchorNick : "";
    }

    @Override
    public String getAvatar() {
        String avatar = userInfo != null ? userInfo.avatar : "";
        return avatar != null ? avatar : "";
    }


    @Override
    public String getContactId() {
        String imId = userInfo != null ? userInfo.imId : "";
        return imId != null ? imId : "";
    }

    @Override
    public String getNickName() {
        String nickName = userInfo != null ? userInfo.nickName : "";
        return nickName != null ? nickName : "";
    }

    @Override
    public String getNickColor() {
        return userInfo != null ? userInfo.nickColor : "";
    }

    public ChatRoomRedPackageAttachment.RedPackageBean getRedPackage() {
        try {
            if (message != null) {
                // A missing local extension makes this call throw. The empty catch turns that, a
                // non-string value or a JSON error into a null result.
                String localExtension = (String) message.getLocalExtension()
                        .get("red_package");
                return (ChatRoomRedPackageAttachment.RedPackageBean) JsonUtil.fromJson(localExtension,
                        ChatRoomRedPackageAttachment.RedPackageBean.class);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public void setRedPackage(ChatRoomRedPackageAttachment.RedPackageBean bean) {
        try {
            if (message != null) {
                Map<String, Object> localExtension = message.getLocalExtension();
                if (localExtension == null) {
                    localExtension = new HashMap<>();
                }
                // Stored as a JSON string under "red_package", the form getRedPackage reads back;
                // setLocalExtension hands a newly created map back to the message.
                localExtension.put("red_package", JsonUtil.toJson(bean));
                message.setLocalExtension(localExtension);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String getMessageId() {
        String uuid = message != null ? message.getUuid() : "";
        return uuid != null ? uuid : "";
    }

    @Override
    public Object getPackageObj() {
        return message;
    }

    @Override
    public int getDirect() {
        // Any value of 0 or more stored through setDirect wins over the wrapped message's
        // direction; only a negative value falls through to it.
        if (direct >= 0) return direct;
        Object obj = getPackageObj();
        if (obj instanceof IMMessage) {
            MsgDirectionEnum directionEnum = ((IMMessage) obj).getDirect();
            if (directionEnum != null) {
                return directionEnum.getValue();
            }
        }
        return super.getDirect();
    }

    @Override
    public long getMessageTime() {
        return message != null ? message.getTime() : 0;
    }

    @Override
    public int getMessageType() {
        MsgTypeEnum type = message != null ? message.getMsgType() : null;
        return type != null ? type.getValue() : MsgTypeEnum.undef.getValue();
    }

    @Override
    public long getUid() {
        // 0 when either the message or the parsed profile is missing.
        return message == null ? 0 : userInfo != null ? userInfo.uid : 0;
    }

    @Override
    public int getAge() {
        int age = userInfo != null ? userInfo.age : 0;
        // A missing, zero or negative age is reported as 18. For example, with no profile the age
        // is 0 and the result is 18.
        return age > 0 ? age : 18;
    }

    @Override
    public void setDirect(int direct) {
        super.setDirect(direct);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ChatRoomMessage2) {
            // Entries compare equal by sender contact id, so two messages from one sender are
            // equal. Messages without a profile all share the id "" and so are equal to each
            // other.
            return TextUtils.equals(((ChatRoomMessage2) obj).getContactId(), getContactId());
        }
        return super.equals(obj);
    }

    public String getWealIcon() {
        String icon = userInfo != null ? userInfo.wealIcon : "";
        if (!TextUtils.isEmpty(icon) && !icon.startsWith("http")) {
            icon = UrlHelper.getBaseUrl() + icon;
        }

        return icon;
    }

    @Override
    public int getItemType() {
        return 1;
    }


}
