package app.core.main.event;

/**
 * EventBus event: loading the user info failed.
 */
public class UserInfoErrorEvent {
}
