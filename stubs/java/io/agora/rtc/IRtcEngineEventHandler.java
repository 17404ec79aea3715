// Stand-in replacing the Agora RTC SDK's event handler (live video is a device/renderer not rebuilt here).
package io.agora.rtc;

/** What a channel reports to its engine's user; every callback does nothing unless overridden. */
public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    /** A broadcaster of the channel is there (already, or newly). */
    public void onUserJoined(int uid, int elapsed) {
    }

    /** A broadcaster left the channel or became audience. */
    public void onUserOffline(int uid, int reason) {
    }
}
