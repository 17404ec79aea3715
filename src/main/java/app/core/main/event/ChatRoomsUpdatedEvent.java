package app.core.main.event;

import java.util.List;

import cn.lannenia.maybe.bean.ChatRoomBean;

/**
 * EventBus event: the chat rooms shown as cards at the top of the recent-contact list changed.
 */
public class ChatRoomsUpdatedEvent {
    public List<ChatRoomBean> chatRooms;

    public ChatRoomsUpdatedEvent(List<ChatRoomBean> chatRooms) {
        this.chatRooms = chatRooms;
    }
}
