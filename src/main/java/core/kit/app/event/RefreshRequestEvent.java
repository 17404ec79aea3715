package core.kit.app.event;

/**
 * EventBus event: the home screen was pulled to refresh.
 */
public class RefreshRequestEvent {
}
