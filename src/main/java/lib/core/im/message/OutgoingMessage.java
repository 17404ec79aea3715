package lib.core.im.message;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** A chat-room message this account sends. */
public class OutgoingMessage extends ImMessage {
    public OutgoingMessage(IMMessage message) {
        super(message);
    }
}
