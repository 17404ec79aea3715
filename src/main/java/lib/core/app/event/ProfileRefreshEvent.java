package lib.core.app.event;

/**
 * EventBus event: the profile changed and the user info is loaded again.
 */
public class ProfileRefreshEvent {
}
