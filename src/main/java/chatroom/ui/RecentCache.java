package chatroom.ui;

import android.content.Context;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import cn.lannenia.maybe.bean.ChatRoomBean;
import cn.lannenia.maybe.message.group.bean.GroupListBean;

/**
 * What the main screen keeps for the recent-contact list between its visits: the chat rooms and
 * groups shown as cards at its top, and the observers the list registered.
 */
public class RecentCache extends Observable {
    private static final RecentCache INSTANCE = new RecentCache();

    public List<ChatRoomBean> chatRooms;
    public List<GroupListBean> groups;

    public static RecentCache getInstance() {
        return INSTANCE;
    }

    /** Registers observer once (a repeated call from the same list is ignored). */
    public void addObserver(Context context, Observer observer) {
        addObserver(observer);
    }
}
