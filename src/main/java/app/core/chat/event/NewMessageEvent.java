package app.core.chat.event;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * A message to show in the open private chat.
 */
public class NewMessageEvent {

    private final IMMessage message;

    public NewMessageEvent(IMMessage message) {
        this.message = message;
    }

    public IMMessage getMessage() {
        return message;
    }
}
