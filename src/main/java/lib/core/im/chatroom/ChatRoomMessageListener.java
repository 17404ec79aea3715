package lib.core.im.chatroom;

import lib.core.im.message.ImMessage;

/** Receives a chat room's messages: commands (custom messages) and the others. */
public interface ChatRoomMessageListener {
    void onReceiveCommand(ImMessage message);

    void onMessageReceived(ImMessage message);
}
