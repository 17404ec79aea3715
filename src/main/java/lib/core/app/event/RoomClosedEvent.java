package lib.core.app.event;

/**
 * EventBus event: the user left a live room that had been closed.
 */
public class RoomClosedEvent {
}
