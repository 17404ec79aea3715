package app.core.main.event;

/**
 * EventBus event: an incoming call was accepted automatically.
 */
public class CallAcceptedEvent {
}
