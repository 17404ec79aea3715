/*
 * One static Ringtone is shared across calls. start and stop are synchronized on the class, so
 * they never interleave, and stop drops the instance so the next start fetches a fresh one.
 */
package app.core.common;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

/**
 * The ringtone of an incoming call: the device's default ringtone, played until stopped.
 */
public class SoundHelper {
    private static Ringtone ringtone;

    public static synchronized void start() {
        // A start while ringing is ignored, so the tone neither restarts nor overlaps.
        if (ringtone != null && ringtone.isPlaying()) {
            return;
        }
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        ringtone = RingtoneManager.getRingtone(AppContext.getContext(), uri);
        if (ringtone != null) {
            // Looping exists only from Android 9; earlier, the tone is not looped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ringtone.setLooping(true);
            }
            ringtone.play();
        }
    }

    public static synchronized void stop() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }
}
