package app.core.im.room;

/** The IM chat room that was entered: its IM room id and name. */
public class RoomInfo {
    public String roomId;
    public String name;

    public RoomInfo(String roomId, String name) {
        this.roomId = roomId;
        this.name = name;
    }
}
