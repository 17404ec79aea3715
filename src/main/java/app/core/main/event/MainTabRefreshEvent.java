package app.core.main.event;

/**
 * EventBus event: the main bottom tabs are rebound to the saved user info.
 */
public class MainTabRefreshEvent {
}
