package app.core.main.event;

/**
 * EventBus event: the user info is to be loaded again.
 */
public class UserInfoRefreshEvent {
}
