package app.core.im.event;

import cn.lannenia.im.custom.CommandAttachment;

/**
 * A command that arrived as a chat message.
 */
public class ChatMessageEvent {

    private final CommandAttachment message;

    public ChatMessageEvent(CommandAttachment message) {
        this.message = message;
    }

    public CommandAttachment getMessage() {
        return message;
    }
}
