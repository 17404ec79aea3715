/*
 * Checks each message of a received batch against roomId, wraps it in an ImMessage and hands it to
 * the listener, in the order the batch holds them. Messages carrying a CommandAttachment go to
 * onReceiveCommand, and all others go to onMessageReceived.
 */
package lib.core.im.observer;

import java.util.List;

import cn.lannenia.im.custom.CommandAttachment;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import lib.core.im.chatroom.ChatRoomMessageListener;
import lib.core.im.message.ImMessage;

/** Passes the incoming messages of one chat room to its listener, commands apart. */
public class ChatRoomObserver implements Observer<List<ChatRoomMessage>> {
    public final String roomId;
    public final ChatRoomMessageListener listener;

    public ChatRoomObserver(String roomId, ChatRoomMessageListener listener) {
        this.roomId = roomId;
        this.listener = listener;
    }

    @Override
    public void onEvent(List<ChatRoomMessage> messages) {
        for (ChatRoomMessage message : messages) {
            // A message whose session id differs from this observer's room is dropped, so the
            // listener hears only its own room; roomId must not be null, or equals throws.
            if (!roomId.equals(message.getSessionId())) {
                continue;
            }
            // The check is on the attachment's class alone, so a command whose attachment is some
            // other type reaches onMessageReceived as an ordinary message.
            if (message.getAttachment() instanceof CommandAttachment) {
                listener.onReceiveCommand(new ImMessage(message));
            } else {
                listener.onMessageReceived(new ImMessage(message));
            }
        }
    }
}
