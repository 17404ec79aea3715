package lib.core.app.event;

/**
 * EventBus event: the guards of a user changed, so an open profile reloads them.
 */
public class UserGuardEvent {
}
