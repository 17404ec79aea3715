package lib.core.app.event;

/**
 * EventBus event: the suit list is loaded again.
 */
public class SuitRefreshEvent {
}
