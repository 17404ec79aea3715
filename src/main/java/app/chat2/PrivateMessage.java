/*
 * Wraps a one-to-one NetEase IMMessage together with the peer's NimUserInfo and exposes it as a
 * chat entry. The user's extension JSON is parsed into UserInfoEx whenever a user is supplied,
 * either in the constructor or later through setUser. Profile getters prefer the user record and
 * its extension. For incoming messages without them, several getters fall back to a UserCardData
 * carried in a custom command attachment, found through getCommandData. UI flags such as the CP
 * express status, a hidden question guide and a chosen secret-question option are kept in the
 * message's local extension, and each is read back by its matching getter.
 */
package app.chat2;

import android.text.TextUtils;

import app.core.common.UrlHelper;
import app.core.common.LogUtil;
import app.core.common.AppContext;
import app.core.common.json.JsonUtil;
import app.support.log.ErrorLogger;
import app.core.bean.UserCardData;

import cn.lannenia.im.R;
import cn.lannenia.im.bean.keep.IMMessageEx;
import cn.lannenia.im.bean.keep.UserInfoEx;
import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.QuestionAttachment;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NetCallAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天消息包装类，包装 IMMessage
 */
public class PrivateMessage extends BaseChatMessage {

    public IMMessage message;

    /**
     * 扩展消息
     */
    public IMMessageEx extMessage;

    /**
     * 聊天对象信息
     */
    public NimUserInfo userInfo;

    /**
     * 用户扩展
     */
    public UserInfoEx userInfoEx;

    public PrivateMessage(IMMessage message, NimUserInfo userInfo) {
        this.message = message;
        this.userInfo = userInfo;
        if (this.userInfo != null) {
            String ex = this.userInfo.getExtension();
            userInfoEx = JsonUtil.fromJson(ex, UserInfoEx.class);
        }
    }

    /**
     * Without a user, profile getters use the command attachment's card data for incoming messages
     * and defaults otherwise.
     */
    public PrivateMessage(IMMessage message) {
        this.message = message;
    }

    @Override
    public void setUser(NimUserInfo user) {
        this.userInfo = user;
        if (this.userInfo != null) {
            String ex = this.userInfo.getExtension();
            userInfoEx = JsonUtil.fromJson(ex, UserInfoEx.class);
        }
    }

    @Override
    public String getAvatar() {
        String avatar = "";
        if (userInfo != null) {
            avatar = userInfo.getAvatar();
        } else if (isIncoming()) {
            avatar = getDataAvatar();
        }
        return avatar != null ? avatar : "";
    }

    @Override
    public MsgAttachment getAttachment() {
        return message != null ? message.getAttachment() : null;
    }

    @Override
    public String getAttachmentPath() {
        MsgAttachment attachment = getAttachment();
        String path = "";
        // Only file-backed attachments have a URL; any other attachment, or none, gives an empty
        // string.
        if (attachment instanceof FileAttachment) {
            path = ((FileAttachment) attachment).getUrl();
        }
        return path != null ? path : "";
    }

    @Override
    public int getSex() {
        // 0 without a user, whereas ChatRoomMessage2 uses -1.
        return userInfo != null ? userInfo.getGenderEnum().getValue() : 0;
    }

    @Override
    public boolean isVip() {
        // The extension's flag wins when present; otherwise the VIP flag of the command
        // attachment's card data is used, which is false when there is no card.
        boolean vip = userInfoEx != null ? userInfoEx.isVip() : isDataVip();
        return vip;
    }

    public String getCpExpressStatus() {
        if (message == null) return "";
        String state = "";
        try {
            // A missing local extension throws here and is logged, leaving "". A missing key gives
            // null, so the result can be null.
            state = (String) message.getLocalExtension()
                    .get("cp_express_status");
        } catch (Exception e) {
            ErrorLogger.log(e.getMessage());
        }
        return state;
    }

    public void setCpExpressStatus(String cpExpressStatus) {
        // A null status is ignored, so this setter cannot remove a stored status.
        if (message != null && cpExpressStatus != null) {
            try {
                Map<String, Object> extras = message.getLocalExtension();
                if (extras == null) {
                    extras = new HashMap<>();
                }
                extras.put("cp_express_status", cpExpressStatus);
                message.setLocalExtension(extras);
            } catch (Exception e) {
                ErrorLogger.log(e.getMessage());
            }
        }
    }

    public String getHdAvatar() {
        if (userInfoEx == null) return "";
        String hd = userInfoEx.hd;
        if (!TextUtils.isEmpty(hd) && !hd.startsWith("http")) {
            hd = UrlHelper.getBaseUrl() + hd;
        }
        return hd;
    }

    @Override
    public boolean isOnline() {
        boolean ol = userInfoEx != null ? userInfoEx.getOl() : false;
        return ol;
    }

    @Override
    public String getMessage() {
        String content = "";
        if (message != null) {
            MsgAttachment attachment = message.getAttachment();
            Map<String, Object> remoteExtension = message.getRemoteExtension();
            if (attachment instanceof ImageAttachment) {
                content = "[图片]";
            } else if (attachment instanceof AudioAttachment) {
                content = "[语音消息]";
            } else if (attachment instanceof CommandAttachment) {
                content = ((CommandAttachment) attachment).getDesc(getDirect() == 0);
            } else if (attachment instanceof NetCallAttachment) {
                if (((NetCallAttachment) attachment).getType() == 1) {
                    // NetCall type 1 shows the audio-chat label; every other type shows the
                    // video-chat label.
                    content = AppContext.getContext().getString(R.string.audio_chat_with_bracket);
                } else {
                    content = AppContext.getContext().getString(R.string.video_chat_with_bracket);
                }

            } else {
                // An outgoing message whose remote extension has "ex_content" shows that text
                // instead of its own content.
                if (getDirect() == MsgDirectionEnum.Out.getValue()
                        && remoteExtension != null
                        && remoteExtension.containsKey("ex_content")) {
                    content = remoteExtension.get("ex_content").toString();
                } else {
                    content = message.getContent();
                }
            }
        }
        return content != null ? content : "";
    }

    @Override
    public String getNickName() {
        String name = "";
        if (userInfo != null) {
            name = userInfo.getName();
        } else if (isIncoming()) {
            name = getDataNickName();
        }
        return name != null ? name : "";
    }


    @Override
    public String getAddress() {
        return userInfoEx != null ? userInfoEx.address : "";
    }

    @Override
    public String getContactId() {
        // This is the sender account, so for outgoing messages it is the local account.
        return message != null ? message.getFromAccount() : "";
    }

    @Override
    public Object getPackageObj() {
        return message;
    }

    public boolean isQuestionEndGuideHidden() {
        if (message == null) return false;
        boolean hidden = false;
        try {
            // A missing key returns null, and unboxing it throws. The catch logs that and the flag
            // stays false, as it also does when the local extension is missing.
            hidden = (boolean) message.getLocalExtension()
                    .get("hide_question_end_msg_guide");
        } catch (Exception e) {
            ErrorLogger.log(e.getMessage());
        }
        return hidden;
    }

    public void setQuestionEndGuideHidden(boolean hidden) {
        if (message == null) return;
        try {
            Map<String, Object> extras = message.getLocalExtension();
            if (extras == null) {
                extras = new HashMap<>();
            }
            // Stored as a Boolean, not as JSON, unlike the secret-question option.
            extras.put("hide_question_end_msg_guide", hidden);
            message.setLocalExtension(extras);
        } catch (Exception e) {
            ErrorLogger.log(e.getMessage());
        }
    }

    public QuestionAttachment.LocalOptionBean getSecretQuestionOption() {
        if (message == null) return null;
        try {
            // Read as the JSON string written by setSecretQuestionOption. A missing local
            // extension, a non-string value or a parse error is logged and gives null.
            String localExtension = (String) message.getLocalExtension()
                    .get("secret_question_option");
            return JsonUtil.fromJson(localExtension, QuestionAttachment.LocalOptionBean.class);
        } catch (Exception e) {
            ErrorLogger.log(e.getMessage());
        }
        return null;
    }

    public void setSecretQuestionOption(QuestionAttachment.LocalOptionBean bean) {
        // A null bean is ignored, so a stored option cannot be cleared here.
        if (message != null && bean != null) {
            try {
                Map<String, Object> extras = message.getLocalExtension();
                if (extras == null) {
                    extras = new HashMap<>();
                }
                extras.put("secret_question_option", JsonUtil.toJson(bean));
                message.setLocalExtension(extras);
            } catch (Exception e) {
                ErrorLogger.log(e.getMessage());
            }
        }
    }

    @Override
    public long getUid() {
        long uid = 0;
        try {
            // Sources in order: the extension's uid, then the card data's uid for incoming
            // messages, then 0.
            uid = userInfoEx != null ? userInfoEx.uid : isIncoming() ? getDataUid() : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uid;
    }

    @Override
    public String getMessageId() {
        // Unlike ChatRoomMessage2, this does not map a null uuid to "".
        return message != null ? message.getUuid() : "";
    }

    public IMMessageEx getExtMessage() {
        // Created on first call, so this never returns null even while the field itself is null.
        if (extMessage == null) {
            extMessage = new IMMessageEx();
        }
        return extMessage;
    }

    @Override
    public int getDirect() {
        // Unlike ChatRoomMessage2, a value stored through setDirect is not checked first. The base
        // implementation is used only when there is no message or no direction.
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
        if (type != null) {
            // Logs the type name on every call, including the calls made through getCommandData.
            LogUtil.log("getMessageType", type.name());
            if (type.name().equals("nrtc_netcall")) {
                // The nrtc_netcall type is reported as 43 instead of its enum value; every other
                // type keeps its own value.
                return 43;
            }
            return type.getValue();
        }
        return MsgTypeEnum.undef.getValue();
    }

    @Override
    public int getAge() {
        // 0 without an extension; ChatRoomMessage2 instead reports 18 for a missing age.
        return userInfoEx != null ? userInfoEx.age : 0;
    }

    @Override
    public boolean isInVoiceRoom() {
        return userInfoEx != null ? userInfoEx.isInVoiceRoom() : false;
    }

    public final boolean isIncoming() {
        if (message == null) return false;
        // True only for direction In; a null message counts as not incoming.
        return message.getDirect() == MsgDirectionEnum.In;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is by message uuid, so distinct messages from one contact compare unequal.
        if (obj instanceof PrivateMessage) {
            // getMessageId gives "" for a null message, so two wrappers without messages compare
            // equal.
            return TextUtils.equals(((PrivateMessage) obj).getMessageId(), getMessageId());
        }
        return super.equals(obj);
    }

    @Override
    public String getNickColor() {
        return userInfoEx != null ? userInfoEx.nick_color : "";
    }

    /**
     * Each of these helpers reads one field of getCommandData's card and returns an empty string,
     * 0 or false when there is no card.
     */
    public final String getDataNickName() {
        UserCardData data = getCommandData();
        return data != null ? data.getNickName() : "";
    }

    public final String getDataAvatar() {
        UserCardData data = getCommandData();
        return data != null ? data.getAvatar() : "";
    }

    public final long getDataUid() {
        UserCardData data = getCommandData();
        return data != null ? data.getUid() : 0;
    }

    public final boolean isDataVip() {
        UserCardData data = getCommandData();
        return data != null ? data.isVip() : false;
    }

    public final UserCardData getCommandData() {
        // The card is returned only when the message type equals the custom type constant, the
        // attachment is a CommandAttachment and its data is a UserCardData; any other case gives
        // null.
        if (getMessageType() == ChatConstant.MESSAGE_TYPE_CUSTOM) {
            MsgAttachment attachment = getAttachment();
            if (attachment instanceof CommandAttachment) {
                IAttachmentBean bean = ((CommandAttachment) attachment).getData();
                if (bean instanceof UserCardData) {
                    return (UserCardData) bean;
                }
            }
        }
        return null;
    }

    @Override
    public int getItemType() {
        return 1;
    }

}
