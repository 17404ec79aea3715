package app.core.im.event;

import cn.lannenia.im.custom.CommandAttachment;

/**
 * A broadcast from the server, parsed into its command.
 */
public class BroadcastCommandEvent {

    private final CommandAttachment message;

    public BroadcastCommandEvent(CommandAttachment message) {
        this.message = message;
    }

    public CommandAttachment getMessage() {
        return message;
    }
}
