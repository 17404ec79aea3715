package core.app.common;

import android.os.SystemClock;

/**
 * The SMS-code form's own double-tap guard. It keeps its own time apart from the screen's button
 * guard ({@link lib.core.common.ClickUtil}): the login button checks that one and then submits
 * this form, which checks this one, so one tap passes both.
 */
public class ClickUtil {
    private static long lastClickTime;

    /** True when the previous accepted call was less than 500 ms ago; otherwise accepts it. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < lib.core.common.ClickUtil.MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
