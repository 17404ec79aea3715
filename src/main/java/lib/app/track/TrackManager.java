/*
 * A lazily created singleton over a private "track" SharedPreferences file; setUserId and
 * getUserId write and read its one user_id entry.
 */
package lib.app.track;

import android.content.Context;
import android.content.SharedPreferences;

/** Page tracking: the logged-in user id that tracked events carry, kept in preferences. */
public class TrackManager {
    private static TrackManager instance;
    private final SharedPreferences prefs;

    private TrackManager(Context context) {
        // Keeps the application context, so an activity passed in is not held by the singleton.
        prefs = context.getApplicationContext().getSharedPreferences("track", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two first calls create one instance; context arguments after the first are
     * ignored.
     */
    public static synchronized TrackManager getInstance(Context context) {
        if (instance == null) {
            instance = new TrackManager(context);
        }
        return instance;
    }

    public void setUserId(String userId) {
        prefs.edit().putString("user_id", userId).apply();
    }

    public String getUserId() {
        // Null until setUserId has run.
        return prefs.getString("user_id", null);
    }
}
