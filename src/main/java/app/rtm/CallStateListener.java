package app.rtm;

/** Hears the RTM connection state (see RtmEventListener). */
public interface CallStateListener {
    void onConnectionStateChanged(int state, int reason);
}
