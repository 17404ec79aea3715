package app.core.main.event;

/**
 * EventBus event: the live room the user watched was closed by its host.
 */
public class LiveEndedEvent {
}
