package app.core.main.event;

/**
 * EventBus event: the chat info with the user {@code uid} is to be loaded again.
 */
public class ChatInfoRefreshEvent {
    public long uid;
}
