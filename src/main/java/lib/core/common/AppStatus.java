package lib.core.common;

import android.app.Activity;

import app.core.common.ActivityStack;

/** Whether the app has a screen showing (its last resumed screen is still open). */
public class AppStatus {
    private static final AppStatus INSTANCE = new AppStatus();

    public static AppStatus getInstance() {
        return INSTANCE;
    }

    public boolean isForeground() {
        Activity top = ActivityStack.getInstance().getTopActivity();
        return top != null && !top.isFinishing();
    }
}
