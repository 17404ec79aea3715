package lib.core.common;

import app.core.common.LogUtil;

/** Same as {@link LogUtil}: debug and error logs. */
public class Logger {
    public static void d(String tag, String message) {
        LogUtil.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        LogUtil.e(tag, String.valueOf(message));
    }

    /** Same as {@link #d}. */
    public static void info(String tag, String message) {
        d(tag, message);
    }

    /** Same as {@link #d}. */
    public static void log(String tag, String message) {
        d(tag, message);
    }
}
