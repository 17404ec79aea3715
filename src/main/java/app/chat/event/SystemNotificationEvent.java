package app.chat.event;

import cn.lannenia.im.custom.CommandAttachment;

/**
 * A system notification command for the open group chat.
 */
public class SystemNotificationEvent {

    private final CommandAttachment attachment;

    public SystemNotificationEvent(CommandAttachment attachment) {
        this.attachment = attachment;
    }

    public CommandAttachment getAttachment() {
        return attachment;
    }
}
