// Plain stand-in for Agora RTM 1.x's RtmCallManager (io.agora.rtm, not served): no calls, no media.
package io.agora.rtm;

/** Call invitations of one client; here it only keeps its listener. */
public class RtmCallManager {
    private RtmCallEventListener eventListener;

    RtmCallManager() {
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.eventListener = listener;
    }
}
