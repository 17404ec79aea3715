package lib.core.crash.log;

import android.util.Log;

/** Logs an error the app recovered from. */
public final class ErrorLog {
    private ErrorLog() {
    }

    public static void log(String tag, String message) {
        Log.e(tag == null ? "ErrorLog" : tag, String.valueOf(message));
    }
}
