package app.core.chat.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * The user infos of the accounts on screen. Observers put here get update(this, NimUserInfo) when
 * the IM reports a new info of that account.
 */
public class SessionCache extends Observable {

    private static final SessionCache INSTANCE = new SessionCache();
    private static final Map<String, NimUserInfo> USERS = new HashMap<>();
    private static final Map<String, Observer> OBSERVERS = new HashMap<>();

    /** The account's info (cached or from the IM), watching it with observer when given. */
    public static synchronized NimUserInfo get(String account, Observer observer) {
        put(account, observer);
        return getUserInfo(account);
    }

    public static synchronized NimUserInfo getUserInfo(String account) {
        NimUserInfo info = USERS.get(account);
        if (info == null && account != null) {
            info = NIMClient.getService(UserService.class).getUserInfo(account);
            if (info != null) {
                USERS.put(account, info);
            }
        }
        return info;
    }

    public static synchronized void put(String account, Observer observer) {
        if (account != null && observer != null) {
            OBSERVERS.put(account, observer);
        }
    }

    public static synchronized void remove(String account) {
        USERS.remove(account);
        OBSERVERS.remove(account);
    }

    /** A new info from the IM: cached, and its account's observer told. */
    public static void onUserInfoUpdated(NimUserInfo info) {
        Observer observer;
        synchronized (SessionCache.class) {
            USERS.put(info.getAccount(), info);
            observer = OBSERVERS.get(info.getAccount());
        }
        if (observer != null) {
            observer.update(INSTANCE, info);
        }
    }
}
