package lib.core.app.event;

/**
 * EventBus event: the user went up the mic in a live room.
 */
public class UpMicSuccessEvent {
}
