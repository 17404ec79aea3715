package app.core.main.event;

/**
 * EventBus event: a notice to confirm; confirming it asks to take a seat.
 */
public class NotifyEvent {
    public String notice;
}
