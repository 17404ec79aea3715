package app.core.main.event;

import cn.lannenia.im.custom.command.ChatInputAttachment;

/**
 * EventBus event: the input settings (mute) of a group changed.
 */
public class ChatInputEvent {
    public final ChatInputAttachment attachment;

    public ChatInputEvent(ChatInputAttachment attachment) {
        this.attachment = attachment;
    }
}
