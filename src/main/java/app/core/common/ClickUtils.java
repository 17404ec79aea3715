package app.core.common;

/** Drops repeated taps: a tap within {@link #MIN_INTERVAL_MS} of the previous accepted one is "fast". */
public final class ClickUtils {
    static final long MIN_INTERVAL_MS = 500L;
    private static long lastClickTime;

    private ClickUtils() {
    }

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now >= lastClickTime && now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
