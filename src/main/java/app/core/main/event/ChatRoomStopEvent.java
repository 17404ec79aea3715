package app.core.main.event;

/**
 * EventBus event: the current voice/chat room is to be left.
 */
public class ChatRoomStopEvent {
}
