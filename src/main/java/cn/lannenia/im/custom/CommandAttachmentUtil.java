/*
 * Maps a chat item, IM message, attachment or recent contact to the command bean inside its
 * CommandAttachment, and from that bean to its wire msg_type or to an int code taken from a fixed
 * table. Each lookup unwraps one step at a time: item or message to attachment, attachment to
 * bean, bean to msg_type, msg_type to code. A null or non-command value at any step ends the chain
 * with null, an empty string or MESSAGE_TYPE_UNDEF. The table is filled once when the class loads
 * and is only read after that.
 */
package cn.lannenia.im.custom;

import app.chat2.ChatItem;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the command of a custom message: its CommandAttachment, the bean inside it, the bean's
 * wire msg_type and the numeric ChatConstant code the message lists sort it by.
 */
public class CommandAttachmentUtil {

    /** Wire msg_type to the ChatConstant message code of the same command. */
    private static final Map<String, Integer> CODES = new HashMap<>();

    static {
        // Keys are the exact strings that beans report from getMsgType, and any msg_type not put
        // here becomes MESSAGE_TYPE_UNDEF in getCommandType. Some pairs do not share a name stem;
        // for example, SECRET_CHAT_CHOICE gives MESSAGE_SECRET_QUESTION_OPTION. HashMap.put
        // replaces an earlier value, so if two keys held the same string, the later line would
        // win.
        CODES.put(ChatConstant.TIP_LOCAL, ChatConstant.MESSAGE_TYPE_TIP_LOCAL);
        CODES.put(ChatConstant.TIP_TEXT_MSG, ChatConstant.MESSAGE_TYPE_TIP_TEXT_MSG);
        CODES.put(ChatConstant.CHAT_AV, ChatConstant.MESSAGE_TYPE_AV_CHAT_CUSTOM);
        CODES.put(ChatConstant.CHAT_BECOME_FRIEND, ChatConstant.MESSAGE_TYPE_BECOME_FRIEND);
        CODES.put(ChatConstant.CHAT_PICKUP, ChatConstant.MESSAGE_TYPE_CHAT_PICKUP);
        CODES.put(ChatConstant.CHAT_TREND, ChatConstant.MESSAGE_TYPE_CHAT_TREND);
        CODES.put(ChatConstant.CHAT_GIFT, ChatConstant.MESSAGE_TYPE_CHAT_GIFT);
        CODES.put(ChatConstant.CHAT_REFRESH, ChatConstant.MESSAGE_TYPE_CHAT_REFRESH);
        CODES.put(ChatConstant.CHAT_DIAMOND_REFUND, ChatConstant.MESSAGE_TYPE_TIP_DIAMOND_REFUND);
        CODES.put(ChatConstant.TAKE_PAY_MSG, ChatConstant.MESSAGE_TYPE_TAKE_PAY_MSG);
        CODES.put(ChatConstant.VIDEO_DIAMOND_LESS, ChatConstant.MESSAGE_TYPE_VIDEO_DIAMOND_LESS);
        CODES.put(ChatConstant.VIDEO_STOP, ChatConstant.MESSAGE_TYPE_VIDEO_STOP);
        CODES.put(ChatConstant.VIDEO_CHAT_REQUEST, ChatConstant.MESSAGE_TYPE_VIDEO_CHAT_REQUEST);
        CODES.put(ChatConstant.FEMALE_MALE_TEXT_NOTICE, ChatConstant.FEMALE_MALE_TEXT_TIP);
        CODES.put(ChatConstant.VIDEO_HANG_UP_FAIL, ChatConstant.MESSAGE_VIDEO_HANG_UP_FAIL);
        CODES.put(ChatConstant.AUDIO_CHAT_REQUEST, ChatConstant.MESSAGE_TYPE_AUDIO_CHAT_REQUEST);
        CODES.put(ChatConstant.CHAT_ROOM_GIFT, ChatConstant.MESSAGE_TYPE_CHAT_ROOM_GIFT);
        CODES.put(ChatConstant.LEVEL_UP, ChatConstant.MESSAGE_TYPE_LEVEL_UP);
        CODES.put(ChatConstant.PUBLIC_SCREEN, ChatConstant.MESSAGE_TYPE_PUBLIC_SCREEN);
        CODES.put(ChatConstant.AV_MATCH_CALLING, ChatConstant.MESSAGE_TYPE_AV_MATCH_CALLING);
        CODES.put(ChatConstant.AV_MATCH_CONNECT, ChatConstant.MESSAGE_TYPE_AV_MATCH_CONNECT);
        CODES.put(ChatConstant.CHAT_ROOM_TOP_MSG, ChatConstant.MESSAGE_TYPE_CHAT_ROOM_TOP_MSG);
        CODES.put(ChatConstant.GUARD_UPDATE, ChatConstant.MESSAGE_TYPE_GUARD_UPDATE);
        CODES.put(ChatConstant.VIDEO_VIOLATION_WARN, ChatConstant.MESSAGE_TYPE_VIDEO_VIOLATION_WARN);
        CODES.put(ChatConstant.CHAT_ROOM_COMMON_MIDDLE_TIP, ChatConstant.MESSAGE_TYPE_CHAT_ROOM_COMMON_MIDDLE_TIP);
        CODES.put(ChatConstant.FLOAT_SCREEN_MSG, ChatConstant.MESSAGE_TYPE_FLOAT_SCREEN_MSG);
        CODES.put(ChatConstant.CHAT_ROOM_TEXT_MSG, ChatConstant.MESSAGE_TYPE_CHAT_ROOM_TEXT_MSG);
        CODES.put(ChatConstant.REAL_AUTH_STATUS, ChatConstant.MESSAGE_TYPE_REAL_AUTH_STATUS);
        CODES.put(ChatConstant.FIRST_CHAT_REWARD, ChatConstant.MESSAGE_TYPE_FIRST_CHAT_REWARD);
        CODES.put(ChatConstant.REFRESH_USER_INFO, ChatConstant.MESSAGE_TYPE_REFRESH_USER_INFO);
        CODES.put(ChatConstant.CLOSE_VOICE_ROOM, ChatConstant.MESSAGE_TYPE_CLOSE_ROOM);
        CODES.put(ChatConstant.CHAT_ROOM_ENTER, ChatConstant.MESSAGE_TYPE_CHAT_ROOM_ENTER);
        CODES.put(ChatConstant.VOICE_ROOM_USER_ROLE_UPDATE, ChatConstant.MESSAGE_TYPE_VOICE_ROOM_USER_ROLE_UPDATE);
        CODES.put(ChatConstant.VOICE_ROOM_AWAIT_MIKE_UPDATE, ChatConstant.MESSAGE_TYPE_VOICE_ROOM_AWAIT_MIKE_UPDATE);
        CODES.put(ChatConstant.CHARGE_DIALOG, ChatConstant.MESSAGE_TYPE_CHARGE_DIALOG);
        CODES.put(ChatConstant.VOICE_ROOM_INVITE, ChatConstant.MESSAGE_TYPE_VOICE_ROOM_INVITE);
        CODES.put(ChatConstant.VOICE_ROOM_EMOJI, ChatConstant.MESSAGE_TYPE_VOICE_ROOM_EMOJI);
        CODES.put(ChatConstant.FEMALE_VOICE_SEND, ChatConstant.MESSAGE_TYPE_FEMALE_VOICE_SEND);
        CODES.put(ChatConstant.STOP_WAIT_MATCH_CALL, ChatConstant.MESSAGE_STOP_WAIT_MATCH_CALL);
        CODES.put(ChatConstant.MEETING_GUIDE, ChatConstant.MESSAGE_MEETING_GUIDE);
        CODES.put(ChatConstant.GUIDE_AV_CHAT, ChatConstant.MESSAGE_GUIDE_AV_CHAT);
        CODES.put(ChatConstant.GROUP_INVITE, ChatConstant.MESSAGE_GROUP_INVITE);
        CODES.put(ChatConstant.GROUP_WELCOME_MSG, ChatConstant.MESSAGE_GROUP_WELCOME);
        CODES.put(ChatConstant.GROUP_APPLY_MSG, ChatConstant.MESSAGE_GROUP_APPLY_MSG);
        CODES.put(ChatConstant.GROUP_MUTE_MSG, ChatConstant.MESSAGE_GROUP_MUTE_MSG);
        CODES.put(ChatConstant.CHARGE_REWARD_REMIND, ChatConstant.MESSAGE_CHARGE_REWARD_REMIND);
        CODES.put(ChatConstant.REFRESH_COMMON_DIALOG, ChatConstant.MESSAGE_REFRESH_COMMON_DIALOG);
        CODES.put(ChatConstant.FEMALE_CALL, ChatConstant.MESSAGE_FEMALE_CALL);
        CODES.put(ChatConstant.GROUP_CHAT_VOICE_ROOM_UPDATE, ChatConstant.MESSAGE_GROUP_CHAT_VOICE_ROOM_UPDATE);
        CODES.put(ChatConstant.TASK_REWARD_DIALOG, ChatConstant.MESSAGE_TASK_CENTER_REWARD);
        CODES.put(ChatConstant.GROUP_INFO_REFRESH_MSG, ChatConstant.MESSAGE_GROUP_INFO_REFRESH_MSG);
        CODES.put(ChatConstant.VIDEO_VOICE_COUPON_CHANGE, ChatConstant.MESSAGE_VIDEO_VOICE_COUPON_CHANGE);
        CODES.put(ChatConstant.VIDEO_MATCH_AUTO_JOIN, ChatConstant.MESSAGE_VIDEO_MATCH_AUTO_JOIN);
        CODES.put(ChatConstant.AV_CHAT_RED_PACK, ChatConstant.MESSAGE_AV_CHAT_RED_PACK);
        CODES.put(ChatConstant.CHARGE_GOODS_REFRESH, ChatConstant.MESSAGE_CHARGE_GOODS_REFRESH);
        CODES.put(ChatConstant.LESS_DIAMOND_REMIND_TIP, ChatConstant.MESSAGE_LESS_DIAMOND_REMIND_TIP);
        CODES.put(ChatConstant.GROUP_TITLE_CHANGE_MSG, ChatConstant.MESSAGE_GROUP_TITLE_CHANGE);
        CODES.put(ChatConstant.OPEN_SCHEME, ChatConstant.MESSAGE_OPEN_SCHEME);
        CODES.put(ChatConstant.CP_EXPRESS, ChatConstant.MESSAGE_CP_EXPRESS);
        CODES.put(ChatConstant.CP_PROPS, ChatConstant.MESSAGE_CP_PROPS);
        CODES.put(ChatConstant.CP_SPACE_AV_CHAT_UPDATE, ChatConstant.MESSAGE_CP_SPACE_AV_CHAT_UPDATE);
        CODES.put(ChatConstant.SECRET_CHAT_QUESTION, ChatConstant.MESSAGE_SECRET_QUESTION);
        CODES.put(ChatConstant.SECRET_CHAT_CHOICE, ChatConstant.MESSAGE_SECRET_QUESTION_OPTION);
        CODES.put(ChatConstant.TRUE_OR_DARE_GAME, ChatConstant.MESSAGE_TRUE_OR_DARE_GAME);
        CODES.put(ChatConstant.BIRTHDAY_CARD, ChatConstant.MESSAGE_BIRTHDAY_CARD);
        CODES.put(ChatConstant.TRADE_GOODS_SHARE, ChatConstant.MESSAGE_TRADE_GOODS_SHARE);
        CODES.put(ChatConstant.SECRET_CHAT_ANSWER_TIP, ChatConstant.MESSAGE_SECRET_QUESTION_TIP);
        CODES.put(ChatConstant.SECRET_CHAT_EMOJI, ChatConstant.MESSAGE_SECRET_QUESTION_EMOJI);
        CODES.put(ChatConstant.GROUP_RANDOM_GIFT_RED_PACK, ChatConstant.MESSAGE_TYPE_CHAT_ROOM_RED_PACKAGE);
    }

    /** The CommandAttachment of the item, or null when it carries another attachment or none. */
    public static CommandAttachment getCommandAttachment(ChatItem item) {
        // A null item returns null before getAttachment is called on it.
        if (item == null) {
            return null;
        }
        MsgAttachment attachment = item.getAttachment();
        // instanceof is false for null, so an item with no attachment yields null here, and so
        // does one whose SDK attachment is of another class.
        return attachment instanceof CommandAttachment ? (CommandAttachment) attachment : null;
    }

    /** The command bean of the item, or null when it is not a command message. */
    public static IAttachmentBean getCommand(ChatItem item) {
        // Runs in two steps: item to CommandAttachment, then attachment to bean. A null from the
        // first step passes into getCommand(MsgAttachment), which returns null for it.
        return getCommand(getCommandAttachment(item));
    }

    /** The command bean of the attachment, or null when it is not a CommandAttachment. */
    public static IAttachmentBean getCommand(MsgAttachment attachment) {
        // getData can itself be null, because the parser builds a CommandAttachment without a bean
        // for an unknown msg_type. Callers must therefore null-check the result even for command
        // messages.
        return attachment instanceof CommandAttachment ? ((CommandAttachment) attachment).getData() : null;
    }

    /**
     * The command bean of the message's attachment, or null for a null message or a non-command
     * attachment.
     */
    public static IAttachmentBean getCommand(IMMessage message) {
        return message == null ? null : getCommand(message.getAttachment());
    }

    /** The command bean of the contact's last message, or null. */
    public static IAttachmentBean getAttachment(RecentContact contact) {
        // Despite its name, this returns the bean rather than the CommandAttachment, and it
        // follows the same null rules as getCommand(MsgAttachment).
        return contact == null ? null : getCommand(contact.getAttachment());
    }

    /** The wire msg_type of the contact's last command, "" when its last message is no command. */
    public static String getCommandMsgType(RecentContact contact) {
        IAttachmentBean bean = getAttachment(contact);
        // A missing bean and a bean whose getMsgType returns null both end up as null here and
        // become "" below. Callers can therefore compare with equals without a null check; for
        // example, a contact whose last attachment is not a command returns "".
        String type = bean == null ? null : bean.getMsgType();
        return type == null ? "" : type;
    }

    /** The ChatConstant code of the item's command, MESSAGE_TYPE_UNDEF when it has none or an unknown one. */
    public static int getCommandType(ChatItem item) {
        // Uses the same chain as getCommand(ChatItem), then the table lookup; an item whose
        // CommandAttachment holds no bean also gets MESSAGE_TYPE_UNDEF.
        return getCommandType(getCommand(item));
    }

    /** The ChatConstant code of the bean's msg_type, MESSAGE_TYPE_UNDEF for null or an unknown type. */
    public static int getCommandType(IAttachmentBean bean) {
        // The type is checked for null before the lookup, and a bean whose msg_type is missing
        // from CODES also ends up with a null code.
        Integer code = bean == null || bean.getMsgType() == null ? null : CODES.get(bean.getMsgType());
        // code is an Integer, so returning it while null would throw on unboxing, which is why the
        // fallback is needed. For example, a bean typed LEVEL_UP returns MESSAGE_TYPE_LEVEL_UP,
        // and an unlisted type returns MESSAGE_TYPE_UNDEF.
        return code == null ? ChatConstant.MESSAGE_TYPE_UNDEF : code;
    }
}
