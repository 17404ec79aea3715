// Plain stand-in for Agora RTM 1.x's RtmCallEventListener (io.agora.rtm, not served).
package io.agora.rtm;

/** Call invitation events. The stand-in carries no calls, so it reports none. */
public interface RtmCallEventListener {
}
