package lib.core.im.chatroom;

/** The chat room entered and the account that entered it. */
public class ChatRoomEnterData {
    public final String roomId;
    public final String account;

    public ChatRoomEnterData(String roomId, String account) {
        this.roomId = roomId;
        this.account = account;
    }
}
