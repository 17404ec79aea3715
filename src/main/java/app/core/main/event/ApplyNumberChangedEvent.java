package app.core.main.event;

import cn.lannenia.im.custom.command.ChatApplyAttachment;

/**
 * EventBus event: the number of join requests of a group changed (attachment.group_id,
 * attachment.apply_number).
 */
public class ApplyNumberChangedEvent {
    public final ChatApplyAttachment attachment;

    public ApplyNumberChangedEvent(ChatApplyAttachment attachment) {
        this.attachment = attachment;
    }
}
