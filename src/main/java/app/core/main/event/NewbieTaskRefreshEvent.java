package app.core.main.event;

/**
 * EventBus event: the newbie task list changed.
 */
public class NewbieTaskRefreshEvent {
}
