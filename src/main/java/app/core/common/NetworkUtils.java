package app.core.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity, status bar height and "is this screen still usable" checks.
 */
public class NetworkUtils {

    /**
     * Height of the system status bar in pixels, 0 when unknown.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Same as {@link #getStatusBarHeight(Context)}. */
    public static int statusBarHeight(Context context) {
        return getStatusBarHeight(context);
    }

    /**
     * True for a non-null activity that is neither finishing nor destroyed.
     */
    public static boolean isActivityAlive(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Same as {@link #isActivityAlive(Context)}. */
    public static boolean isActivityValid(Context context) {
        return isActivityAlive(context);
    }

    /**
     * An activity context must be alive; any other non-null context is usable.
     */
    public static boolean isContextAlive(Context context) {
        if (context instanceof Activity) {
            return isActivityAlive(context);
        }
        return context != null;
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Same as {@link #isAvailable(Context)}. */
    public static boolean isConnected(Context context) {
        return isAvailable(context);
    }

    /** Same as {@link #isAvailable(Context)}. */
    public static boolean isNetworkAvailable(Context context) {
        return isAvailable(context);
    }
}
