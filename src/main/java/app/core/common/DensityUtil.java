package app.core.common;

import android.content.Context;

/**
 * Converts dp to pixels and reads the screen's size.
 */
public class DensityUtil {

    /** dp in pixels, rounded to the nearest pixel. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Same as {@link #dp2px(Context, float)}. */
    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** Same as {@link #dp2px(Context, float)}. */
    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return NetworkUtils.getStatusBarHeight(context);
    }
}
