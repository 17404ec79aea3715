package app.core.main.event;

/**
 * EventBus event: the real-person authentication status changed.
 */
public class RealAuthSuccessEvent {
}
