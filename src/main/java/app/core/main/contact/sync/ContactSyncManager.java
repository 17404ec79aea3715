package app.core.main.contact.sync;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;

/**
 * Keeps the IM friend list in step while the main screen lives: {@link #start} listens to the IM
 * friend-change notices and keeps every added or updated friend by account, {@link #stop} stops
 * listening and drops the copy.
 */
public class ContactSyncManager {
    private static final ContactSyncManager INSTANCE = new ContactSyncManager();
    private final Map<String, Friend> friends = new LinkedHashMap<>();
    private boolean running;

    private final Observer<FriendChangedNotify> friendObserver = notify -> {
        if (notify == null || notify.getAddedOrUpdatedFriends() == null) {
            return;
        }
        synchronized (ContactSyncManager.this) {
            for (Friend friend : notify.getAddedOrUpdatedFriends()) {
                friends.put(friend.getAccount(), friend);
            }
        }
    };

    public static ContactSyncManager getInstance() {
        return INSTANCE;
    }

    /** Starts listening; a second start while running changes nothing. */
    public void start(Activity activity, Object owner) {
        synchronized (this) {
            if (running) {
                return;
            }
            running = true;
        }
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(friendObserver, true);
    }

    public void stop() {
        synchronized (this) {
            if (!running) {
                return;
            }
            running = false;
            friends.clear();
        }
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(friendObserver, false);
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized Friend getFriend(String account) {
        return friends.get(account);
    }
}
