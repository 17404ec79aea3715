package lib.core.app.event;

/**
 * EventBus event: login is done, so the login screens close.
 */
public class FinishLoginEvent {
}
