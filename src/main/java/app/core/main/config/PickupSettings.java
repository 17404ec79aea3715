package app.core.main.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.common.AppContext;
import app.core.common.PreferenceUtils;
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
    static final String KEY_SHOWN_HOME_POPUP = "shown_home_popup";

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

    // ---- main screen ----
    private static final String KEY_PICKUP_ENABLED = "pickup_enabled";
    private static final String KEY_COMBINE_UNREAD = "combine_unread_count";
    private static final String KEY_APPLY_UNREAD = "apply_unread_count";
    private static final String KEY_SYSTEM_UNREAD = "system_unread_count";
    private static final String KEY_COIN_GUIDE_SHOWN = "coin_guide_shown";
    private static final String KEY_FREE_TRAIL_OPEN = "free_trail_open";

    /** Turns call invitations (the chat guide) back on after the user declined one. */
    public static void enable() {
        prefs().edit().putBoolean(KEY_PICKUP_ENABLED, true).apply();
    }

    public static boolean isEnabled() {
        return prefs().getBoolean(KEY_PICKUP_ENABLED, true);
    }

    /** Whether the free-trial offer is open on this device (off until the backend opens it). */
    public static boolean isFreeTrailOpen() {
        return prefs().getBoolean(KEY_FREE_TRAIL_OPEN, false);
    }

    public static void setFreeTrailOpen(boolean open) {
        prefs().edit().putBoolean(KEY_FREE_TRAIL_OPEN, open).apply();
    }

    /** Unread messages of the folded (combined) conversations, as the backend last counted them. */
    public static void setCombineUnreadCount(int count) {
        prefs().edit().putInt(KEY_COMBINE_UNREAD, count).apply();
    }

    public static int getCombineUnreadCount() {
        return prefs().getInt(KEY_COMBINE_UNREAD, 0);
    }

    /** Pending group join applications, summed over the user's groups. */
    public static void setApplyTotal(int total) {
        prefs().edit().putInt(KEY_APPLY_UNREAD, total).apply();
    }

    public static int getApplyUnreadCount() {
        return prefs().getInt(KEY_APPLY_UNREAD, 0);
    }

    /** Unread items of the message list that are not IM chats (system and notice rows). */
    public static void setUnreadTotal(int total) {
        prefs().edit().putInt(KEY_SYSTEM_UNREAD, total).apply();
    }

    public static int getSystemUnreadCount() {
        return prefs().getInt(KEY_SYSTEM_UNREAD, 0);
    }

    /** Whether the coin guide tip's stored shown-state is {@code shown} (never shown: false). */
    public static boolean isCoinGuideShown(boolean shown) {
        return prefs().getBoolean(KEY_COIN_GUIDE_SHOWN, false) == shown;
    }

    public static void setCoinGuideShown(boolean shown) {
        prefs().edit().putBoolean(KEY_COIN_GUIDE_SHOWN, shown).apply();
    }
    // ---- end main screen
    // ---- the message tab's one-key pickup and interaction guide
    private static final String KEY_ONE_KEY_EXPIRE_TIME = "one_key_pickup_expire_time";
    private static final String KEY_INTERACT_GUIDE_SHOWN = "interact_guide_shown";

    /** Until when (ms) the one-key pickup stays used up; 0 when it was never used. */
    public static long getOneKeyExpireTime() {
        return prefs().getLong(KEY_ONE_KEY_EXPIRE_TIME, 0L);
    }

    public static void setOneKeyExpireTime(long time) {
        prefs().edit().putLong(KEY_ONE_KEY_EXPIRE_TIME, time).apply();
    }

    /** The interaction guide of the message tab is shown once. */
    public static boolean shouldShowGuide() {
        return !prefs().getBoolean(KEY_INTERACT_GUIDE_SHOWN, false);
    }

    public static void markGuideShown() {
        prefs().edit().putBoolean(KEY_INTERACT_GUIDE_SHOWN, true).apply();
    }
    // ---- end the message tab's one-key pickup and interaction guide

    // ---- the single chat's CP-space guide
    private static final String KEY_CP_SPACE_GUIDE = "show_cp_space_guide";

    /** The CP-space guide shows until the space is tapped once. */
    public static boolean isShowCpSpaceGuide() {
        return PreferenceUtils.getBoolean(KEY_CP_SPACE_GUIDE, true);
    }

    public static void setShowCpSpaceGuide(boolean show) {
        PreferenceUtils.put(KEY_CP_SPACE_GUIDE, show);
    }

    /** The "matched someone else while they were busy" tip was shown once (the quick-match screen). */
    public static boolean isDelayMatchTipsShown() {
        return app.core.common.PreferenceUtils.getBoolean("HAS_SHOW_DELAY_MATCH_TIPS_DIALOG", false);
    }
}
