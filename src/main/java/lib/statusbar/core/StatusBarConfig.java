package lib.statusbar.core;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/** Sets a screen's status bar through ImmersionBar: {@code with(activity)}, its colour, {@code init()}. */
public final class StatusBarConfig {
    private final ImmersionBar bar;

    private StatusBarConfig(Activity activity) {
        bar = ImmersionBar.with(activity);
    }

    public static StatusBarConfig with(Activity activity) {
        return new StatusBarConfig(activity);
    }

    /** The status bar's colour (a colour resource). */
    public StatusBarConfig setBackgroundColor(int colorRes) {
        bar.statusBarColor(colorRes);
        return this;
    }

    public void init() {
        bar.init();
    }
}
