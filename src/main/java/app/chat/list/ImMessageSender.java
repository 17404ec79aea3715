package app.chat.list;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.common.AppContext;
import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.IAttachmentBean;

/**
 * Builds and sends the IM messages of the logged-in account and keeps the unread badge in step
 * (local broadcasts "message_count_change" / "message_count").
 */
public class ImMessageSender {

    // ---- create

    public static IMMessage createTextMessage(String account, String text, CustomMessageConfig config) {
        return createTextMessage(account, text, null, config);
    }

    public static IMMessage createTextMessage(String account, String text, Map<String, Object> ext,
                                              CustomMessageConfig config) {
        return create(MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text), ext, config);
    }

    public static IMMessage createTextMessage(String sessionId, String text, SessionTypeEnum type) {
        return createTextMessage(sessionId, text, null, type);
    }

    public static IMMessage createTextMessage(String sessionId, String text, Map<String, Object> ext,
                                              SessionTypeEnum type) {
        return create(MessageBuilder.createTextMessage(sessionId, type, text), ext, null);
    }

    public static IMMessage createAudioMessage(String sessionId, File file, long duration, SessionTypeEnum type) {
        return create(MessageBuilder.createAudioMessage(sessionId, type, file, duration), null, null);
    }

    public static IMMessage createAudioMessage(String account, File file, long duration, CustomMessageConfig config) {
        return createAudioMessage(account, file, duration, null, config);
    }

    public static IMMessage createAudioMessage(String account, File file, long duration, Map<String, Object> ext,
                                               CustomMessageConfig config) {
        return create(MessageBuilder.createAudioMessage(account, SessionTypeEnum.P2P, file, duration), ext, config);
    }

    public static IMMessage createAudioMessage(String account, String path, long duration, Map<String, Object> ext,
                                               SessionTypeEnum type) {
        return create(MessageBuilder.createAudioMessage(account, type, new File(path), duration), ext, null);
    }

    public static IMMessage createImageMessage(String account, File file, SessionTypeEnum type) {
        return createImageMessageWithExtension(account, file, null, type);
    }

    public static IMMessage createImageMessageWithExtension(String account, File file, Map<String, Object> ext,
                                                            SessionTypeEnum type) {
        return create(MessageBuilder.createImageMessage(account, type, file), ext, null);
    }

    /** A custom message of a command; verCode is the lowest app version code that shows it. */
    public static IMMessage createAttachmentMessage(String account, String desc, IAttachmentBean bean,
                                                    CustomMessageConfig config, int verCode) {
        return createAttachmentMessage(account, desc, bean, null, config, verCode);
    }

    public static IMMessage createAttachmentMessage(String account, String desc, IAttachmentBean bean,
                                                    Map<String, Object> ext, CustomMessageConfig config, int verCode) {
        return create(MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, desc,
                new CommandAttachment(bean, verCode)), ext, config);
    }

    public static IMMessage createCustomMessage(String account, String desc, IAttachmentBean bean,
                                                SessionTypeEnum type, int verCode) {
        return createCustomMessageWithExtension(account, desc, bean, null, type, verCode);
    }

    public static IMMessage createCustomMessage(String sessionId, String desc, IAttachmentBean bean,
                                                Map<String, Object> ext, SessionTypeEnum type, int verCode) {
        return createCustomMessageWithExtension(sessionId, desc, bean, ext, type, verCode);
    }

    public static IMMessage createCustomMessageWithExtension(String account, String desc, IAttachmentBean bean,
                                                             Map<String, Object> ext, SessionTypeEnum type,
                                                             int verCode) {
        return create(MessageBuilder.createCustomMessage(account, type, desc, new CommandAttachment(bean, verCode)),
                ext, null);
    }

    /** The attachment of bean as it travels (no version gate). */
    public static CommandAttachment buildCommand(IAttachmentBean bean) {
        return new CommandAttachment(bean, 0);
    }

    private static IMMessage create(IMMessage message, Map<String, Object> ext, CustomMessageConfig config) {
        if (ext != null) {
            message.setRemoteExtension(new HashMap<>(ext));
        }
        message.setConfig(config);
        return message;
    }

    // ---- send

    /** Sends message as the logged-in account (the sender's name, avatar and sex are in its IM profile). */
    public static void fillSenderInfo(IMMessage message, String name, String avatar, boolean female, boolean resend) {
        NIMClient.getService(MsgService.class).sendMessage(message, resend);
    }

    public static void send(IMMessage message, String name, String avatar, boolean female, boolean resend) {
        fillSenderInfo(message, name, avatar, female, resend);
    }

    /** Group form: the group's name and cover and the push extra ride in the IM session itself. */
    public static void send(IMMessage message, String nick, String cover, String name, Object pushExtra,
                            boolean resend) {
        NIMClient.getService(MsgService.class).sendMessage(message, resend);
    }

    /** Sends a failed message again under its uuid. */
    public static void resend(IMMessage message, boolean resend) {
        NIMClient.getService(MsgService.class).sendMessage(message, true);
    }

    /** Sends bean as a command to account. */
    public static void send(String account, SessionTypeEnum type, IAttachmentBean bean) {
        NIMClient.getService(MsgService.class).sendMessage(createCustomMessage(account, "", bean, type, 0), false);
    }

    /** Marks message as sent again (kept in its local extension). */
    public static void markResend(IMMessage message, boolean resend) {
        Map<String, Object> local = message.getLocalExtension() == null ? new HashMap<>() : message.getLocalExtension();
        local.put("resend", resend);
        message.setLocalExtension(local);
    }

    /** Keeps message on this device only. */
    public static void saveMessageToLocal(IMMessage message, boolean notify, long time) {
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, notify);
    }

    /** Deletes message from this device's history. */
    public static void deleteMessage(IMMessage message, boolean notify) {
        if (message != null) {
            NIMClient.getService(MsgService.class).deleteChattingHistory(message);
        }
    }

    /** Deletes the message with this uuid from this device's history. */
    public static void deleteMessageByUuid(String uuid, boolean notify) {
        deleteMessage(findMessage(uuid), notify);
    }

    public static NimUserInfo getUserInfo(String account) {
        return account == null ? null : NIMClient.getService(UserService.class).getUserInfo(account);
    }

    public static IMMessage findMessage(String uuid) {
        List<IMMessage> found = NIMClient.getService(MsgService.class)
                .queryMessageListByUuidBlock(Collections.singletonList(uuid));
        return found.isEmpty() ? null : found.get(0);
    }

    // ---- configs

    public static CustomMessageConfig getMessageConfig() {
        return createDefaultConfig();
    }

    public static CustomMessageConfig createDefaultConfig() {
        return new CustomMessageConfig();
    }

    /** For a message that failed and stays on this device: no server history, no unread count. */
    public static CustomMessageConfig createFailConfig() {
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = false;
        config.enableUnreadCount = false;
        return config;
    }

    // ---- recent contacts and unread

    public static void deleteRecent(String contactId, SessionTypeEnum type) {
        NIMClient.getService(MsgService.class).deleteRecentContact2(contactId, type);
    }

    /** Deletes the logged-in account's messages with contactId. */
    public static void clearHistory(String contactId, SessionTypeEnum type) {
        NIMClient.getService(MsgService.class).clearChattingHistory(contactId, type);
    }

    public static void deleteSession(String contactId, SessionTypeEnum type) {
        deleteRecent(contactId, type);
        notifyContactsChanged();
    }

    /** The unread total of the logged-in account. */
    public static int getUnreadCount() {
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    /** Sends the unread total as "message_count" (extra "message_num"). */
    public static void refreshUnread() {
        Intent intent = new Intent("message_count");
        intent.putExtra("message_num", getUnreadCount());
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }

    public static void refresh() {
        refreshUnread();
    }

    public static void refreshOnResume() {
        refreshUnread();
    }

    /** Asks the badge owner to recount ("message_count_change"). */
    public static void notifyContactsChanged() {
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(new Intent("message_count_change"));
    }
}
