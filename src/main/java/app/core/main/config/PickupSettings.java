package app.core.main.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.common.AppContext;
import app.core.common.json.JsonUtil;
import app.core.common.time.TimeFormatter;

import cn.lannenia.maybe.MainApplication;
import cn.lannenia.maybe.bean.HomePopupBean;
import cn.lannenia.maybe.bean.ImagePopupBean;

import java.util.ArrayList;

/**
 * Device settings kept across starts: the privacy consent (in the preferences MainApplication reads
 * at start), the day the start permissions were last asked for, and the last account-notice time.
 */
public class PickupSettings {
    private static final String KEY_PERMISSION_REQUEST_TIME = "last_permission_request_time";
    private static final String KEY_ACCOUNT_NOTICE_TIME = "account_notice_time";
    private static final String KEY_SHOWN_HOME_POPUP = "shown_home_popup";
    private static int systemUnreadCount;
    private static int applyUnreadCount;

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

    /**
     * The tab image popups shown so far (id, tab, todayShowCount, todayShowTimes); a record of an
     * earlier day counts 0 shows today. Null when none was shown.
     */
    public static HomePopupBean getShownHomePopup() {
        String json = prefs().getString(KEY_SHOWN_HOME_POPUP, null);
        HomePopupBean shown = json == null ? null : JsonUtil.fromJson(json, HomePopupBean.class);
        if (shown != null && shown.image_popups != null) {
            for (ImagePopupBean popup : shown.image_popups) {
                if (!TimeFormatter.isToday(popup.todayShowTimes)) {
                    popup.todayShowCount = 0;
                }
            }
        }
        return shown;
    }

    /** Records that popup was shown now: one more show today, replacing its earlier record. */
    public static void saveShownPopup(ImagePopupBean popup) {
        HomePopupBean shown = getShownHomePopup();
        if (shown == null) {
            shown = new HomePopupBean();
        }
        if (shown.image_popups == null) {
            shown.image_popups = new ArrayList<>();
        }
        int count = 0;
        for (int i = shown.image_popups.size() - 1; i >= 0; i--) {
            ImagePopupBean old = shown.image_popups.get(i);
            if (old.id == popup.id) {
                count = old.todayShowCount;
                shown.image_popups.remove(i);
            }
        }
        ImagePopupBean record = new ImagePopupBean();
        record.id = popup.id;
        record.tab = popup.tab;
        record.todayShowCount = count + 1;
        record.todayShowTimes = System.currentTimeMillis();
        shown.image_popups.add(record);
        prefs().edit().putString(KEY_SHOWN_HOME_POPUP, JsonUtil.toJson(shown)).apply();
    }

    /** The unread total of the message tab's combined conversations (system notice, trends, ...). */
    public static void setUnreadTotal(int count) {
        systemUnreadCount = count;
    }

    public static int getSystemUnreadCount() {
        return systemUnreadCount;
    }

    /** The join requests waiting in the user's groups. */
    public static void setApplyTotal(int count) {
        applyUnreadCount = count;
    }

    public static int getApplyUnreadCount() {
        return applyUnreadCount;
    }
}
