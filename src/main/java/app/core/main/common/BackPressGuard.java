package app.core.main.common;

/**
 * Decides whether a back press on the main screen may leave at once instead of asking first: a
 * second press within {@link #INTERVAL_MS} of the previous one leaves directly.
 */
public final class BackPressGuard {
    static final long INTERVAL_MS = 2000L;
    private static long lastPressTime;

    private BackPressGuard() {
    }

    /** Records this press; true when the previous one was less than {@link #INTERVAL_MS} ago. */
    public static synchronized boolean shouldExitDirectly() {
        long now = System.currentTimeMillis();
        boolean direct = lastPressTime > 0L && now >= lastPressTime && now - lastPressTime < INTERVAL_MS;
        lastPressTime = direct ? 0L : now;
        return direct;
    }
}
