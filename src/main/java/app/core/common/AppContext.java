package app.core.common;

import android.content.Context;

/**
 * Holds the application Context for the helpers that are called without one (toasts, preferences,
 * remote config). The Application sets it first thing in onCreate with {@link #init(Context)}.
 */
public final class AppContext {
    private static Context context;

    private AppContext() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getInstance() {
        return context;
    }
}
