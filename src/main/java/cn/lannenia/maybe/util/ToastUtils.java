/*
 * Static helpers that forward to ToastUtil, EventReporter and ContextCompat, several of them under
 * more than one name, so callers using any of those names reach the same code. The size helpers
 * and the one-argument colour helpers read the application-wide context from AppContext, so they
 * work without a screen and resolve against the application's resources. Colour text goes through
 * parse, which adds a missing '#' and falls back to a default instead of throwing.
 */
package cn.lannenia.maybe.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.core.common.AppContext;
import app.core.common.stat.EventReporter;
import app.core.common.toast.ToastUtil;

/**
 * Small helpers of the maybe screens: toasts, dp to px, colours (resource or "#rrggbb" text), and
 * the show/click statistics reports (the page may be a screen, a dialog or a fragment).
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    // ---- toasts ----

    public static void show(CharSequence msg) {
        ToastUtil.show(msg);
    }

    public static void showToast(CharSequence msg) {
        ToastUtil.show(msg);
    }

    public static void showToast(Context context, CharSequence msg) {
        ToastUtil.show(context, msg);
    }

    public static void showToastRes(Context context, int resId) {
        ToastUtil.show(context, resId);
    }

    // ---- sizes ----

    public static int dp(int dp) {
        // Rounds to the nearest pixel: 3 dp at density 2.75 is 8.25, so 8 px.
        return Math.round(dp * AppContext.getContext().getResources().getDisplayMetrics().density);
    }

    public static int dp2px(int dp) {
        return dp(dp);
    }

    public static int dipToPx(int dp) {
        return dp(dp);
    }

    // ---- colours ----

    public static int color(int colorRes) {
        return ContextCompat.getColor(AppContext.getContext(), colorRes);
    }

    public static int color(Context context, int colorRes) {
        // A null context falls back to the application context.
        return ContextCompat.getColor(context == null ? AppContext.getContext() : context, colorRes);
    }

    public static int getColor(int colorRes) {
        return color(colorRes);
    }

    /** "#rrggbb" / "#aarrggbb" text as a colour; black when it is empty or not a colour. */
    public static int parseColor(String text) {
        return parse(text, Color.BLACK);
    }

    /** The text as a colour, else the colour resource {@code defaultColorRes}. */
    public static int parseColor(String text, int defaultColorRes) {
        // The fallback is resolved from the resource on both paths, so an empty text and an
        // unparsable text give the same colour.
        return TextUtils.isEmpty(text) ? color(defaultColorRes) : parse(text, color(defaultColorRes));
    }

    public static int parseColorOrDefault(String text, int defaultColorRes) {
        return parseColor(text, defaultColorRes);
    }

    public static int parseColorWithDefault(String text, int defaultColorRes) {
        return parseColor(text, defaultColorRes);
    }

    private static int parse(String text, int fallback) {
        if (TextUtils.isEmpty(text)) {
            return fallback;
        }
        try {
            // A missing '#' is added, so "ff0000" and "#ff0000" parse alike; any text
            // Color.parseColor cannot read throws IllegalArgumentException, which turns into the
            // fallback.
            return Color.parseColor(text.startsWith("#") ? text : "#" + text);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    // ---- statistics ----

    public static void sendEvent(Object page, long id, int module) {
        // sendEvent and requireLogin report a show, reportEvent and logEvent an event,
        // trackExposure an exposure, and trackClick and reportClick a click.
        EventReporter.reportShow(page, id, module);
    }

    public static void sendEvent(Object page, long id, int module, Object args) {
        EventReporter.reportShow(page, id, module, args);
    }

    /** The profile screens' name for a show report. */
    public static void requireLogin(Object page, long id, int module) {
        EventReporter.reportShow(page, id, module);
    }

    public static void reportEvent(Object page, long id, int module) {
        EventReporter.reportEvent(page, id, module);
    }

    public static void trackExposure(Object page, long id, int module) {
        EventReporter.reportExposure(page, id, module);
    }

    public static void trackExposure(Object page, long id, int module, Object args) {
        EventReporter.reportExposure(page, id, module, args);
    }

    public static void reportClick(Object page, long id, int module, Object args) {
        EventReporter.reportClick(page, id, module, args);
    }

    public static void trackClick(Object page, long id, int module) {
        EventReporter.reportClick(page, id, module);
    }

    public static void trackClick(Object page, long id, int module, Object args) {
        EventReporter.reportClick(page, id, module, args);
    }

    // ---- the label picker's fragment forms ----
    public static int color(androidx.fragment.app.Fragment fragment, int colorRes) {
        // requireContext throws when the fragment is not attached, so these forms only suit
        // attached fragments.
        return color(fragment.requireContext(), colorRes);
    }

    public static void showToast(androidx.fragment.app.Fragment fragment, CharSequence msg) {
        showToast(fragment.requireContext(), msg);
    }

    // ---- the voice room's names ----

    public static void toast(CharSequence msg) {
        showToast(msg);
    }

    public static void logEvent(Object page, long id, int module) {
        EventReporter.reportEvent(page, id, module);
    }

    public static void logEvent(Object page, long id, int module, Object args) {
        EventReporter.reportEvent(page, id, module, args);
    }

    /** A heart-rate status that means the room shows heart rates (1). */
    public static boolean isHeartRateStatus(int status) {
        // Only 1 counts; every other status, including 0 and negatives, gives false.
        return status == 1;
    }
}
