// Plain stand-in for Agora RTM 1.x's RtmClientListener (io.agora.rtm, not served).
package io.agora.rtm;

/** Client events. The stand-in reports connection state changes (login and logout). */
public interface RtmClientListener {
    default void onConnectionStateChanged(int state, int reason) {
    }
}
