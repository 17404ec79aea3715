package lib.core.app.event;

/**
 * EventBus event: loading the user info failed.
 */
public class UserInfoFailedEvent {
}
