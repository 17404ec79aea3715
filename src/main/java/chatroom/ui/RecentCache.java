package chatroom.ui;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;
import app.core.main.event.ChatRoomsUpdatedEvent;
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

    /** Loads the chat rooms from the backend, keeps them and posts them to the list (ChatRoomsUpdatedEvent). */
    public void loadChatRooms(Context context) {
        LifecycleRequestHelper.execute(context, ApiClient.getInstance().get(ApiPaths.CHAT_ROOM_LIST,
                new ApiRequest.RequestParamsBuilder().build(context), new ResponseType<List<ChatRoomBean>>(List.class, ChatRoomBean.class)),
                new ResponseCallback<List<ChatRoomBean>>() {
                    @Override
                    public void onSuccess(List<ChatRoomBean> rooms) {
                        chatRooms = rooms;
                        EventBus.getDefault().post(new ChatRoomsUpdatedEvent(rooms));
                    }
                });
    }
}
