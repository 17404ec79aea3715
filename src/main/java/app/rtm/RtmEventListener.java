package app.rtm;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.common.LogUtil;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClientListener;

/**
 * Hears the RTM client's and its call manager's events: the connection state is kept, logged and
 * passed on to the added listeners.
 */
public class RtmEventListener implements RtmClientListener, RtmCallEventListener {
    public int connectionState;
    private final List<CallStateListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(CallStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CallStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        connectionState = state;
        LogUtil.info("RtmManager", "rtm connection state " + state + " reason " + reason);
        for (CallStateListener listener : listeners) {
            listener.onConnectionStateChanged(state, reason);
        }
    }
}
