package app.core.main.event;

import java.util.List;

import app.chat2.ChatItem;

/**
 * EventBus event: the recent-contact list was (re)loaded, with its rows or with its total and
 * page counts.
 */
public class ConversationListEvent {
    public final List<ChatItem> chatItems;
    public final int totalCount;
    public final int pageCount;

    public ConversationListEvent(List<ChatItem> chatItems) {
        this.chatItems = chatItems;
        this.totalCount = chatItems == null ? 0 : chatItems.size();
        this.pageCount = 0;
    }

    public ConversationListEvent(int totalCount, int pageCount) {
        this.chatItems = null;
        this.totalCount = totalCount;
        this.pageCount = pageCount;
    }
}
