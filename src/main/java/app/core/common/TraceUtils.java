package app.core.common;

import android.util.Log;

/** Marks a point of interest (adapter work, slow paths) in the debug log. */
public class TraceUtils {
    private static final String TAG = "Trace";

    public static void trace(String section) {
        Log.d(TAG, section);
    }
}
