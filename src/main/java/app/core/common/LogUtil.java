/*
 * Logcat at debug, info or error level, with several interchangeable names per level. Each message
 * goes through String.valueOf, so a null message logs as the text "null" rather than failing.
 */
package app.core.common;

import android.util.Log;

/**
 * Logcat output under the app's tag, or under the caller's tag where one is given.
 */
public final class LogUtil {
    /**
     * Tag for the methods that take only a message; a log filter for those lines must match this
     * value.
     */
    public static final String TAG = "maybe";

    private LogUtil() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * debug and log repeat d(tag, msg) call for call, so a change to debug output has to be made
     * in each alias.
     */
    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * error and logError are the same as e at the error level.
     */
    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
