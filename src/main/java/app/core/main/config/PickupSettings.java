package app.core.main.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.common.AppContext;

import cn.lannenia.maybe.MainApplication;

/**
 * Device settings kept across starts: the privacy consent (in the preferences MainApplication reads
 * at start), the day the start permissions were last asked for, and the last account-notice time.
 */
public class PickupSettings {
    private static final String KEY_PERMISSION_REQUEST_TIME = "last_permission_request_time";
    private static final String KEY_ACCOUNT_NOTICE_TIME = "account_notice_time";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(MainApplication.PRIVACY_PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isPrivacyAgreed() {
        return prefs().getBoolean(MainApplication.KEY_PRIVACY_AGREED, false);
    }

    public static void setPrivacyAgreed() {
        prefs().edit().putBoolean(MainApplication.KEY_PRIVACY_AGREED, true).apply();
    }

    /** When the start permissions were last asked for (ms), 0 if never. */
    public static long getLastPermissionRequestTime() {
        return prefs().getLong(KEY_PERMISSION_REQUEST_TIME, 0L);
    }

    public static void updatePermissionRequestTime() {
        prefs().edit().putLong(KEY_PERMISSION_REQUEST_TIME, System.currentTimeMillis()).apply();
    }

    public static long getAccountNoticeTime() {
        return prefs().getLong(KEY_ACCOUNT_NOTICE_TIME, 0L);
    }

    /** Marks the account notice as shown now. */
    public static void saveAccountNoticeTime() {
        prefs().edit().putLong(KEY_ACCOUNT_NOTICE_TIME, System.currentTimeMillis()).apply();
    }
}
