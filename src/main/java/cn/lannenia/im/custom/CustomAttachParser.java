/*
 * Turns the JSON string of a custom message into a CommandAttachment and back again. parse reads
 * the envelope's msg_type and looks up the bean class for it in a table filled once at class load.
 * It then lets JsonUtil fill that class from msg_data, stamps the bean with the wire msg_type and
 * wraps it with ver_code; toJson writes the same three keys from an attachment. A msg_type missing
 * from the table still yields an attachment, only without a bean, and CommandAttachmentUtil then
 * reads that as a null command.
 */
package cn.lannenia.im.custom;

import app.core.common.json.JsonUtil;

import cn.lannenia.im.custom.command.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the wire envelope {"msg_type":..., "msg_data":{...}, "ver_code":...} of custom messages,
 * notifications and broadcasts into a CommandAttachment whose bean is chosen by msg_type.
 */
public class CustomAttachParser {

    /** msg_type to the bean class its msg_data is read into. */
    private static final Map<String, Class<? extends IAttachmentBean>> TYPES = new HashMap<>();

    static {
        // Each key chooses the class that msg_data is deserialised into. One class may serve
        // several keys, and keys must match exact msg_type strings.
        TYPES.put(ChatConstant.VIDEO_DIAMOND_LESS, AVChatDiamondLessAttachment.class);
        TYPES.put(ChatConstant.AV_CHAT_RED_PACK, AVChatRedPackageAttachment.class);
        TYPES.put(ChatConstant.VIDEO_VIOLATION_WARN, AVChatWarningAttachment.class);
        TYPES.put(ChatConstant.AV_MATCH_CALLING, AVMatchCallingAttachment.class);
        TYPES.put(ChatConstant.STOP_WAIT_MATCH_CALL, AVStopWaitMatchCallAttachment.class);
        TYPES.put(ChatConstant.CHARGE_DIALOG, ChargeDialogAttachment.class);
        TYPES.put(ChatConstant.GROUP_APPLY_MSG, ChatApplyAttachment.class);
        TYPES.put(ChatConstant.CP_PROPS, CpPropsAttachment.class);
        TYPES.put(ChatConstant.CP_SPACE_AV_CHAT_UPDATE, CpSpaceAvChatUpdateAttachment.class);
        TYPES.put(ChatConstant.FLOAT_SCREEN_MSG, FloatScreenMsgAttachment.class);
        TYPES.put(ChatConstant.GROUP_CHAT_VOICE_ROOM_UPDATE, GroupChatVoiceRoomUpdateAttachment.class);
        TYPES.put(ChatConstant.GROUP_INFO_REFRESH_MSG, GroupInfoRefreshAttachment.class);
        TYPES.put(ChatConstant.GROUP_TITLE_CHANGE_MSG, GroupMemberTitleAttachment.class);
        TYPES.put(ChatConstant.GUARD_UPDATE, GuardTipAttachment.class);
        TYPES.put(ChatConstant.LEVEL_UP, LevelUpMsgAttachment.class);
        TYPES.put(ChatConstant.OPEN_SCHEME, OpenSchemeAttachment.class);
        TYPES.put(ChatConstant.REAL_AUTH_STATUS, RealAuthStatusMsgAttachment.class);
        TYPES.put(ChatConstant.CHARGE_GOODS_REFRESH, RefreshGoodsAttachment.class);
        TYPES.put(ChatConstant.REFRESH_USER_INFO, RefreshUserInfoAttachment.class);
        TYPES.put(ChatConstant.TASK_REWARD_DIALOG, TaskCenterRewardAttachment.class);
        TYPES.put(ChatConstant.TRUE_OR_DARE_GAME, TrueOrDareGameAttachment.class);
        TYPES.put(ChatConstant.VIDEO_MATCH_AUTO_JOIN, VideoMatchAutoJoinAttachment.class);
        TYPES.put(ChatConstant.VIDEO_STOP, VideoStopMsgAttachment.class);
        TYPES.put(ChatConstant.VOICE_ROOM_EMOJI, ChatRoomEmojiAttachment.class);
        TYPES.put(ChatConstant.CHAT_GIFT, GiftAttachment.class);
        TYPES.put(ChatConstant.CHAT_ROOM_GIFT, GiftChatRoomAttachment.class);
        TYPES.put(ChatConstant.TAKE_PAY_MSG, ChatTakePayMsgAttachment.class);
        TYPES.put(ChatConstant.FEMALE_MALE_TEXT_NOTICE, FemaleMaleTipAttachment.class);
        TYPES.put(ChatConstant.CHAT_ROOM_TOP_MSG, ChatRoomTopMsgAttachment.class);
        TYPES.put(ChatConstant.FIRST_CHAT_REWARD, FirstChatRewardAttachment.class);
        TYPES.put(ChatConstant.CHAT_ROOM_ENTER, ChatRoomEnterAttachment.class);
        TYPES.put(ChatConstant.VOICE_ROOM_INVITE, VoiceRoomInviteAttachment.class);
        TYPES.put(ChatConstant.GUIDE_AV_CHAT, GuideAVChatAttachment.class);
        TYPES.put(ChatConstant.GROUP_INVITE, GroupInviteAttach.class);
        TYPES.put(ChatConstant.LESS_DIAMOND_REMIND_TIP, LessDiamondTipAttachment.class);
        TYPES.put(ChatConstant.CP_EXPRESS, CpExpressAttach.class);
        TYPES.put(ChatConstant.GROUP_RANDOM_GIFT_RED_PACK, ChatRoomRedPackageAttachment.class);
        TYPES.put(ChatConstant.SECRET_CHAT_QUESTION, QuestionAttachment.class);
        TYPES.put(ChatConstant.SECRET_CHAT_CHOICE, QuestionOptionAttachment.class);
        TYPES.put(ChatConstant.SECRET_CHAT_ANSWER_TIP, QuestionTipAttachment.class);
        TYPES.put(ChatConstant.SECRET_CHAT_EMOJI, QuestionEmojiAttachment.class);
        TYPES.put(ChatConstant.BIRTHDAY_CARD, BirthdayCardAttachment.class);
        TYPES.put(ChatConstant.TRADE_GOODS_SHARE, TradeGoodsShareAttachment.class);
        // Shares the class registered for AV_MATCH_CALLING; parse tells the two apart by the type
        // it sets after reading.
        TYPES.put(ChatConstant.AV_MATCH_CONNECT, AVMatchCallingAttachment.class);
        // main-screen commands
        TYPES.put(ChatConstant.FEMALE_CALL, CallbackAttachment.class);
        TYPES.put(ChatConstant.GROUP_MUTE_MSG, ChatInputAttachment.class);
        TYPES.put(ChatConstant.CHARGE_REWARD_REMIND, FirstChargeRewardSelectAttachment.class);
        TYPES.put(ChatConstant.PRODUCT_COUPON, RechargeCouponAttachment.class);
        TYPES.put(ChatConstant.REFRESH_COMMON_DIALOG, RefreshFirstChargeFloatDialogAttachment.class);
        TYPES.put(ChatConstant.MEETING_GUIDE, ShowAvChatGuideAttachment.class);
        // This key comes from the bean class's own TYPE constant rather than from ChatConstant.
        TYPES.put(TipActionAttachment.TYPE, TipActionAttachment.class);
        TYPES.put(ChatConstant.VIDEO_HANG_UP_FAIL, AVChatHangUpAttachment.class);
    }

    /**
     * The attachment of json. An unknown msg_type gives a CommandAttachment without data (shown as
     * nothing); json that is not an envelope gives null.
     */
    public MsgAttachment parse(String json) {
        // JsonParser.parseString throws JsonSyntaxException on malformed text, so only well-formed
        // JSON that is not an object, such as an array or a bare string, reaches the null return
        // below.
        JsonElement root = JsonParser.parseString(json);
        if (!root.isJsonObject()) {
            return null;
        }
        JsonObject envelope = root.getAsJsonObject();
        JsonElement type = envelope.get("msg_type");
        // Without msg_type there is nothing to choose a bean by, so the payload is rejected
        // instead of being wrapped.
        if (type == null || type.isJsonNull()) {
            return null;
        }
        String msgType = type.getAsString();
        JsonElement verCode = envelope.get("ver_code");
        JsonElement data = envelope.get("msg_data");
        Class<? extends IAttachmentBean> cls = TYPES.get(msgType);
        IAttachmentBean bean = null;
        if (cls != null) {
            // A missing or null msg_data is read as "{}", so the bean still exists with default
            // field values. For example, {"msg_type":T,"ver_code":2} with T listed gives a bean of
            // T's class with every field at its default, and a verCode of 2.
            bean = JsonUtil.fromJson(data == null || data.isJsonNull() ? "{}" : data.toString(), cls);
            // Overwrites the type set by the no-argument constructor, so a parsed bean always
            // reports the msg_type it arrived under.
            bean.setType(msgType);
        }
        // A missing or null ver_code counts as 0, while a value that is present but not a number
        // makes getAsInt throw.
        return new CommandAttachment(bean, verCode == null || verCode.isJsonNull() ? 0 : verCode.getAsInt());
    }

    /** The envelope of attachment, as parse reads it. */
    public static String toJson(CommandAttachment attachment) {
        JsonObject envelope = new JsonObject();
        IAttachmentBean data = attachment.getData();
        // With no bean, addProperty stores JSON null here, so parsing this output returns null
        // rather than a bean-less attachment.
        envelope.addProperty("msg_type", data == null ? null : data.getMsgType());
        // The bean's fields become msg_data, and the type travels only in msg_type, which parse
        // uses to choose the class again.
        envelope.add("msg_data", data == null ? new JsonObject() : JsonUtil.getInstance().toJsonTree(data));
        envelope.addProperty("ver_code", attachment.getVerCode());
        return envelope.toString();
    }
}
