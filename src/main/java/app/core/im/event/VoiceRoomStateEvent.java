package app.core.im.event;

/**
 * EventBus event: the state of the current voice room changed to {@code state}.
 */
public class VoiceRoomStateEvent {
    public int state;
}
