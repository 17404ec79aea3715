package lib.app.main.route;

import android.content.Context;

import lib.core.app.util.AnalyticsUtils;

/** Opens a blind-date room by its id (through the rose router). */
public class Router {
    public static void openRoom(Context context, String roomId) {
        AnalyticsUtils.openRoom(context, roomId, 0);
    }

    /** Opens the screen of a route path with its parameters. */
    public static void navigate(String path, android.os.Bundle params) {
        AnalyticsUtils.navigate(path, params);
    }
}
