package app.core.im.room;

/** Result of entering an IM chat room: the room, or the IM error code. */
public interface ChatRoomCallback {
    void onSuccess(RoomInfo roomInfo);

    void onFailed(int code);
}
