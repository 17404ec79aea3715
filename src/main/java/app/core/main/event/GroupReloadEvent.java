package app.core.main.event;

/**
 * EventBus event: the group cards of the recent-contact list are to be rebuilt.
 */
public class GroupReloadEvent {
}
