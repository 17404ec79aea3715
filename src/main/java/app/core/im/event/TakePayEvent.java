package app.core.im.event;

import cn.lannenia.im.custom.CommandAttachment;

/**
 * A custom notification from the server, parsed into its command.
 */
public class TakePayEvent {

    private final CommandAttachment message;

    public TakePayEvent(CommandAttachment message) {
        this.message = message;
    }

    public CommandAttachment getMessage() {
        return message;
    }

    /** Same as getMessage(). */
    public CommandAttachment getCommand() {
        return message;
    }
}
