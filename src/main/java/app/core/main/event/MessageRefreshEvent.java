package app.core.main.event;

/**
 * EventBus event: the recent-contact list is redrawn.
 */
public class MessageRefreshEvent {
}
