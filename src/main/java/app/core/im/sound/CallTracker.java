package app.core.im.sound;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import app.core.common.AppContext;

/**
 * The sounds of the call screen: ringback while calling, ringing for an incoming call, the match
 * guide tone. One plays at a time; playing another stops the current one.
 */
public class CallTracker {

    public enum CallType {
        /** Ringback while the other side is called. */
        CALL,
        /** An incoming call rings. */
        INCOMING_CALL,
        /** A matched call waits to be accepted. */
        MATCH_GUIDE
    }

    private static final CallTracker INSTANCE = new CallTracker();
    private Ringtone ringtone;
    private CallType playing;

    public static CallTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void play(CallType type) {
        if (type == playing && ringtone != null) {
            return;
        }
        stop();
        Uri uri = RingtoneManager.getDefaultUri(type == CallType.INCOMING_CALL
                ? RingtoneManager.TYPE_RINGTONE : RingtoneManager.TYPE_NOTIFICATION);
        ringtone = RingtoneManager.getRingtone(AppContext.getContext(), uri);
        playing = type;
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public synchronized void stop() {
        if (ringtone != null) {
            ringtone.stop();
        }
        ringtone = null;
        playing = null;
    }
}
