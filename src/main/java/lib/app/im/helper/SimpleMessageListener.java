package lib.app.im.helper;

import app.chat.list.ChatListener;
import app.chat2.ChatItem;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import lib.app.im.message.ChatMessage;
import lib.core.im.message.ImMessage;

/**
 * Follows the IM session getSessionId (registered with ChatRoomManager, which the IM handler
 * calls): each message received in it reaches onMessage as a chat list message.
 */
public abstract class SimpleMessageListener implements ChatListener {

    public abstract String getSessionId();

    @Override
    public String getChatID() {
        return getSessionId();
    }

    @Override
    public void onReceiveMessage(ChatItem item) {
        if (item instanceof ChatMessage) {
            onMessage((ChatMessage) item);
        } else if (item != null && item.getPackageObj() instanceof IMMessage) {
            onMessage(new ImMessage((IMMessage) item.getPackageObj()));
        }
    }

    public void onMessage(ChatMessage message) {
    }
}
