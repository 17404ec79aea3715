/*
 * Decides whether an IM message should be kept out of the chat UI. Each entry point narrows its
 * input down to a CommandAttachment: a message counts only if its type is custom, a chat item only
 * if it wraps an IMMessage, and a recent contact goes through its attachment. isHiddenCommand then
 * hides commands newer than the installed app, or those carrying one of a fixed set of command
 * types. removeHiddenMessages applies the message check to a whole list in place.
 */
package app.chat;

import android.content.Context;
import android.text.TextUtils;

import app.core.common.AppVersionHelper;
import app.chat2.ChatItem;

import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.IAttachmentBean;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Iterator;
import java.util.List;

/**
 * <p>聊天消息过滤帮助类</p>
 */
public class MessageFilter {

    /**
     * 是否要隐藏该消息
     */
    public static boolean isHiddenMessage(Context context, IMMessage message) {
        // A null message is treated as hidden, so removeHiddenMessages drops null entries from the
        // list.
        if (message == null) {
            return true;
        }

        // Only custom messages can carry a CommandAttachment, so text, image and other types are
        // always shown.
        if (message.getMsgType() == MsgTypeEnum.custom) {
            return isHiddenAttachment(context, message.getAttachment());
        }
        return false;
    }

    /**
     * 是否要屏蔽
     */
    public static boolean isHiddenPackage(Context context, ChatItem item) {
        Object packageObj = item.getPackageObj();
        // Items whose package object is not an IMMessage, including null, are never hidden.
        if (packageObj instanceof IMMessage) {
            return isHiddenMessage(context, ((IMMessage) packageObj));
        }
        return false;
    }

    /**
     * 是否要隐藏该条消息
     */
    public static boolean isHiddenRecentContact(Context context, RecentContact contact) {
        // The contact itself must not be null, but its attachment may be, and then the contact is
        // shown.
        return isHiddenAttachment(context, contact.getAttachment());
    }

    /**
     * 是否要隐藏该消息
     */
    public static boolean isHiddenAttachment(Context context, MsgAttachment attachment) {
        // instanceof is false for null, so a missing attachment or any other attachment class is
        // shown.
        if (attachment instanceof CommandAttachment) {
            return isHiddenCommand(context, ((CommandAttachment) attachment));
        }
        return false;
    }

    /**
     * 是否要隐藏该消息
     */
    public static boolean isHiddenCommand(Context context, CommandAttachment attachment) {
        if (attachment == null) return false;
        // Example: a command with verCode 120 on an install at versionCode 118 is hidden, while
        // verCode 118 on 118 goes on to the data and type checks.
        if (attachment.getVerCode() > AppVersionHelper.getInstance(context).versionCode) {
            //当消息的版本号，超过了本地版本号，则直接隐藏这条消息
            return true;
        }

        IAttachmentBean data = attachment.getData();
        if (data == null) return false;

        String msgType = data.getMsgType();
        // TextUtils.equals accepts null, so a null msgType matches none of these and the message
        // is shown. Matching is exact and case-sensitive.
        if (TextUtils.equals(msgType, "CHAT_DELETE_FRIEND_COMMAND") || TextUtils.equals(msgType, "REFRESH_CHAT_INFO_COMMAND")
                || TextUtils.equals(msgType, "TAKE_PAY_MSG") || TextUtils.equals(msgType, "VIDEO_DIAMOND_NOT_ENOUGH")
                || TextUtils.equals(msgType, "VIDEO_STOP") || TextUtils.equals(msgType, "VIDEO_HANG_UP_FAIL")
                || TextUtils.equals(msgType, "CHAT_ROOM_TOP_MSG") || TextUtils.equals(msgType, "VIDEO_VIOLATION_WARN")
                || TextUtils.equals(msgType, "CHAT_ROOM_REFRESH_MSG") || TextUtils.equals(msgType, "REFRESH_USER_INFO")
                || TextUtils.equals(msgType, "CLOSE_VOICE_ROOM") || TextUtils.equals(msgType, "VOICE_ROOM_AWAIT_MIKE_UPDATE")
                || TextUtils.equals(msgType, "CHARGE_DIALOG") || TextUtils.equals(msgType, "GROUP_APPLY_MSG")
                || TextUtils.equals(msgType, "GROUP_MUTE_MSG") || TextUtils.equals(msgType, "GROUP_INFO_REFRESH_MSG")
                || TextUtils.equals(msgType, "CHARGE_GOODS_REFRESH") || TextUtils.equals(msgType, "OPEN_SCHEME")) {
            return true;
        }
        return false;
    }

    /**
     * 删除隐藏消息
     */
    public static void removeHiddenMessages(List<IMMessage> messages) {
        // Removing through the iterator lets entries be dropped while walking the list without a
        // ConcurrentModificationException. The list passed in must support remove.
        Iterator<IMMessage> iterator = messages.iterator();
        while (iterator.hasNext()) {
            IMMessage message = iterator.next();
            if (isHiddenMessage(null, message)) {
                iterator.remove();
            }
        }
    }

}
