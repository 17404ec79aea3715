package lib.core.im.chatroom;

/** The result of entering a chat room. */
public interface EnterChatRoomCallback {
    void onSuccess(ChatRoomEnterData enterData);

    void onFailure();
}
