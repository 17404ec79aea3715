package app.core.main.event;

/**
 * EventBus event: asks to take a seat in the current voice room.
 */
public class SeatUpdateEvent {
}
