package app.core.chat.event;

/**
 * EventBus event: the user left chat room {@code roomId}, whose card stops listening until the list
 * shows again.
 */
public class RoomLeftEvent {
    public final long roomId;

    public RoomLeftEvent(long roomId) {
        this.roomId = roomId;
    }
}
