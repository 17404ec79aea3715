package app.support.log;

import android.util.Log;

/**
 * Logs errors that the caller swallows (bad extension values and the like).
 */
public final class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    public static void log(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
