// Plain stand-in for Agora RTM 1.x's RtmClient (io.agora.rtm, not served): login state in this process, no server, no media.
package io.agora.rtm;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Signalling client. Login, logout and token renewal change this client's state and answer at
 * once through the callbacks; peers count as online while some client of this process is logged
 * in with their id. Requests that need a login fail with NOT_LOGGED_IN before one.
 */
public class RtmClient {
    public static final int CONNECTION_STATE_DISCONNECTED = 1;
    public static final int CONNECTION_STATE_CONNECTED = 3;
    public static final int CONNECTION_CHANGE_REASON_LOGIN_SUCCESS = 2;
    public static final int CONNECTION_CHANGE_REASON_LOGOUT = 8;
    public static final int ERR_INVALID_ARGUMENT = 2;
    public static final int ERR_NOT_LOGGED_IN = 102;

    private static final Set<String> ONLINE = ConcurrentHashMap.newKeySet();

    private final RtmClientListener listener;
    private final RtmCallManager callManager = new RtmCallManager();
    private String userId;
    private String token;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("appId is empty");
        }
        return new RtmClient(listener);
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }

    public synchronized void login(String token, String userId, ResultCallback<Void> callback) {
        if (userId == null || userId.isEmpty()) {
            fail(callback, ERR_INVALID_ARGUMENT, "user id is empty");
            return;
        }
        // Logging in while already logged in here just swaps the old user id for the new one,
        // whereas Agora RTM rejects a second login until logout.
        if (this.userId != null) {
            ONLINE.remove(this.userId);
        }
        this.userId = userId;
        this.token = token;
        ONLINE.add(userId);
        // The connection-state change and the result callback run at once on the caller's thread,
        // while this client's lock is held; Agora RTM delivers them later on its own thread.
        listener.onConnectionStateChanged(CONNECTION_STATE_CONNECTED, CONNECTION_CHANGE_REASON_LOGIN_SUCCESS);
        callback.onSuccess(null);
    }

    public synchronized void logout(ResultCallback<Void> callback) {
        if (userId == null) {
            fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        ONLINE.remove(userId);
        userId = null;
        token = null;
        listener.onConnectionStateChanged(CONNECTION_STATE_DISCONNECTED, CONNECTION_CHANGE_REASON_LOGOUT);
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public synchronized void renewToken(String token, ResultCallback<Void> callback) {
        if (userId == null) {
            fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        this.token = token;
        callback.onSuccess(null);
    }

    public void queryPeersOnlineStatus(Set<String> peerIds, ResultCallback<Map<String, Boolean>> callback) {
        synchronized (this) {
            if (userId == null) {
                fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
        }
        Map<String, Boolean> status = new HashMap<>();
        for (String peer : peerIds) {
            status.put(peer, ONLINE.contains(peer));
        }
        callback.onSuccess(status);
    }

    private static void fail(ResultCallback<?> callback, int code, String description) {
        if (callback != null) {
            callback.onFailure(new ErrorInfo(code, description));
        }
    }
}
