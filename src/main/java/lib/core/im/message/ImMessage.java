package lib.core.im.message;

import java.util.Map;

import app.chat2.BaseChatMessage;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import lib.app.im.message.ChatMessage;

/**
 * One message of a live room's chat: an IM chat-room message, read with the sender's details
 * (uid, nick_name, avatar) from the extension the sender carries.
 */
public class ImMessage extends BaseChatMessage implements ChatMessage {
    /** getMessageType of a notice (a command shown as a line of text). */
    public static final int TYPE_NOTICE = -8;

    public final IMMessage message;
    public Map<String, Object> extension;

    public ImMessage(IMMessage message) {
        this.message = message;
        if (message instanceof ChatRoomMessage && ((ChatRoomMessage) message).getChatRoomMessageExtension() != null) {
            extension = ((ChatRoomMessage) message).getChatRoomMessageExtension().getSenderExtension();
        }
        setDirect(message.getDirect() == MsgDirectionEnum.In ? 1 : 0);
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    private Object ext(String key) {
        return extension == null ? null : extension.get(key);
    }

    @Override
    public Object getNickName() {
        Object name = ext("nick_name");
        return name == null ? "" : String.valueOf(name);
    }

    @Override
    public Object getAvatar() {
        Object avatar = ext("avatar");
        return avatar == null ? "" : String.valueOf(avatar);
    }

    @Override
    public long getUid() {
        Object uid = ext("uid");
        if (uid instanceof Number) {
            return ((Number) uid).longValue();
        }
        try {
            return uid == null ? Long.parseLong(message.getFromAccount()) : Long.parseLong(String.valueOf(uid));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String getContactId() {
        return message.getFromAccount();
    }

    @Override
    public CharSequence getMessage() {
        return message.getContent() == null ? "" : message.getContent();
    }

    @Override
    public String getMessageId() {
        return message.getUuid();
    }

    @Override
    public long getMessageTime() {
        return message.getTime();
    }

    /** A command with text (gift, friend request, entry) is a notice; other messages keep their IM type. */
    @Override
    public int getMessageType() {
        return getAttachment() != null ? TYPE_NOTICE : message.getMsgType().getValue();
    }

    @Override
    public MsgAttachment getAttachment() {
        return message.getAttachment();
    }

    @Override
    public Object getPackageObj() {
        return message;
    }
}
