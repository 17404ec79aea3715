/*
 * Keeps one lazily created Agora RtmClient and its RtmCallManager, with a single RtmEventListener
 * receiving both client and call events. init must run before the other methods can act; until
 * then they only log, and logoutWithCallback reports a failure. queryAndLogin queries the online
 * status of accid and logs in only when that query fails. The querying flag blocks overlapping
 * attempts until a callback clears it. Call-state listeners are passed through to the shared event
 * listener.
 */
package app.rtm;

import android.content.Context;

import app.chat.AccountManager;

import app.core.common.LogUtil;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallManager;
import io.agora.rtm.RtmClient;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RtmManager {
    public String tag = "AgoraRtmManager";
    /**
     * Set when a query starts and cleared in each success or failure callback of the query and the
     * login, and in the branch with no client.
     */
    public boolean querying = false;
    /**
     * getInstance builds the instance with double-checked locking on the class.
     */
    public static RtmManager instance;

    public RtmClient client;
    public RtmCallManager callManager;
    public RtmEventListener eventListener;

    public void addListener(CallStateListener listener) {
        // Listeners are silently dropped before init has created eventListener, or when they are
        // null.
        if (eventListener != null) {
            if (listener == null) {
                return;
            }
            eventListener.addListener(listener);
        }
    }

    public void removeListener(CallStateListener listener) {
        if (eventListener != null) {
            if (listener == null) {
                return;
            }
            eventListener.removeListener(listener);
        }
    }

    public static RtmManager getInstance() {
        if (instance == null) {
            synchronized (RtmManager.class) {
                if (instance == null) {
                    instance = new RtmManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String appId) {
        try {
            // Once a client exists, later calls do nothing. If createInstance throws, the
            // exception is printed and client stays null, so a later init can try again.
            if (client == null) {
                eventListener = new RtmEventListener();
                client = RtmClient.createInstance(context, appId, eventListener);
                callManager = client.getRtmCallManager();
                // The same listener gets call events as well as client events, so listeners added
                // through addListener see both.
                callManager.setEventListener(eventListener);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void renewToken(String token) {
        if (client != null) {
            client.renewToken(token, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void responseInfo) {
                    LogUtil.info(tag, "rtm client renew token success");
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    LogUtil.info(tag, "rtm client renew token failed:" + errorInfo.getErrorDescription());
                }
            });
        } else {
            LogUtil.info(tag, "rtm client renew token error, RtmClient doesn't init");
        }
    }

    public void queryAndLogin(String accountId, String accid) {
        if (client != null) {
            // A query or login already in flight makes this call return with no effect.
            if (querying) {
                return;
            }
            querying = true;
            Set<String> peersId = new HashSet<>();
            peersId.add(accid);
            LogUtil.info(tag, "rtm client query online accid :" + accid);
            client.queryPeersOnlineStatus(peersId, new ResultCallback<Map<String, Boolean>>() {
                @Override
                public void onSuccess(Map<String, Boolean> peersStatus) {
                    LogUtil.info(tag, "rtm client is online");
                    querying = false;
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    LogUtil.info(tag, "rtm client start login");
                    // Login happens only after the status query fails. accountId goes in the first
                    // argument and accid in the second.
                    client.login(accountId, accid, new ResultCallback<Void>() {
                        @Override
                        public void onSuccess(Void responseInfo) {
                            querying = false;
                            LogUtil.info(tag, "rtm client login success");
                        }

                        @Override
                        public void onFailure(ErrorInfo errorInfo) {
                            querying = false;
                            LogUtil.info(tag, "rtm client login failed:" + errorInfo.getErrorDescription());
                        }
                    });
                }
            });
        } else {
            querying = false;
            LogUtil.info(tag, "rtm client login error, RtmClient doesn't init");
        }
    }

    public void logout() {
        if (client != null) {
            client.logout(new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void responseInfo) {
                    LogUtil.info(tag, "rtm client logout success");
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    LogUtil.info(tag, "rtm client logout failed:" + errorInfo.getErrorDescription());
                }
            });
        } else {
            LogUtil.info(tag, "rtm client logout error, RtmClient doesn't init");
        }
    }

    public void logoutWithCallback(ResultCallback<Void> callback) {
        if (client != null) {
            client.logout(callback);
        } else {
            // The callback gets a null ErrorInfo here, so it must cope with null before reading
            // error details.
            callback.onFailure(null);
            LogUtil.info(tag, "rtm client logout error, RtmClient doesn't init");
        }
    }

    public RtmCallManager getCallManager() {
        if (callManager == null) {
            // When callManager is unset, AccountManager.ensureLogin runs first, and the field is
            // then returned as it stands, null included.
            AccountManager.ensureLogin();
        }
        return callManager;
    }
}
