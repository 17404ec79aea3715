package app.core.main.event;

import app.chat2.ChatItem;

/**
 * EventBus event: a recent contact with whom the user interacts changed (a new last message).
 */
public class RecentContactUpdateEvent {
    public ChatItem item;

    public RecentContactUpdateEvent(ChatItem item) {
        this.item = item;
    }
}
