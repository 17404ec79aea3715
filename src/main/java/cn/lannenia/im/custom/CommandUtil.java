/*
 * Reads the custom command carried by a chat message; both helpers unwrap the attachment only when
 * it is a CommandAttachment.
 */
package cn.lannenia.im.custom;

import lib.app.im.message.ChatMessage;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class CommandUtil {

    /**
     * 获取指令
     */
    public static IAttachmentBean getCommand(ChatMessage msg) {
        // msg must not be null; a null or non-command attachment yields null.
        final MsgAttachment msgAttachment = msg.getAttachment();
        if (msgAttachment instanceof CommandAttachment) {
            return ((CommandAttachment) msgAttachment).getData();
        }
        return null;
    }

    public static String getCommandType(ChatMessage msg) {
        final MsgAttachment msgAttachment = msg.getAttachment();
        if (msgAttachment instanceof CommandAttachment) {
            final IAttachmentBean command = ((CommandAttachment) msgAttachment).getData();
            if(command != null){
                return command.getType();
            }
        }

        // An empty string rather than null when there is no command or its data is null, so
        // callers can compare the result directly.
        return "";
    }
}
