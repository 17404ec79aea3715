package app.im.event;

import app.chat2.ChatItem;

/**
 * EventBus event: a message was shown in chat room {@code roomId} (the server room id); the room
 * card of the recent-contact list shows it as the last message.
 */
public class ChatRoomMessageEvent {
    public ChatItem item;
    public long roomId;

    public ChatRoomMessageEvent(ChatItem item, long roomId) {
        this.item = item;
        this.roomId = roomId;
    }
}
