package lib.core.common;

import android.os.SystemClock;

/**
 * Guards buttons against double taps.
 */
public class ClickUtil {

    /** Taps closer together than this count as one. */
    public static final long MIN_INTERVAL_MS = 500L;

    private static long lastClickTime;

    /**
     * True when the previous accepted tap was less than {@link #MIN_INTERVAL_MS} ago; otherwise
     * the tap is accepted and false is returned (also when the clock reads earlier than that tap).
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
