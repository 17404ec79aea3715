package app.chat.list;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import app.chat2.ChatItem;

/**
 * A screen part that follows one IM session (getChatID) or the recent-contact list. Registered in
 * ChatRoomManager; the IM handler calls it. Also observes user-info changes through SessionCache.
 */
public interface ChatListener extends Observer {

    /** The session followed: account, team or room id. */
    String getChatID();

    /** A new message of this session. */
    default void onReceiveMessage(ChatItem item) {
    }

    default void onRecentContactChange(List<RecentContact> contacts) {
    }

    default void onRecentContactDeleted(RecentContact contact) {
    }

    /** The session ended (kicked out of a room). */
    default void closeUI() {
    }

    @Override
    default void update(Observable o, Object arg) {
    }
}
