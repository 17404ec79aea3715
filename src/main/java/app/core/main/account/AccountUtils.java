package app.core.main.account;

import android.text.TextUtils;

import app.core.common.AppContext;
import app.core.common.PreferenceUtils;
import app.core.main.api.ApiRequest;

import cn.lannenia.rose.bean.SchemaBean;
import cn.lannenia.rose.bean.UserInfo;
import cn.lannenia.rose.bean.UserInfoBean;

/**
 * The rose side's account store: the {@link UserInfo} its login returned (uid, token, need_sex,
 * user_info), kept in preferences so it survives a restart. Saving a login's info makes its token
 * the session token of the API requests.
 */
public class AccountUtils {
    private static final String KEY_USER_INFO = "rose_user_info";
    private static UserInfo userInfo;

    /** The saved account's info, or null when nobody is logged in. */
    public static synchronized UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = PreferenceUtils.getObject(KEY_USER_INFO, UserInfo.class);
        }
        return userInfo;
    }

    /** Saves what login (or a profile update) returned; a token in it becomes the session token. */
    public static synchronized void saveUserInfo(UserInfo info) {
        if (info == null) {
            return;
        }
        UserInfo old = getUserInfo();
        if (TextUtils.isEmpty(info.token) && old != null) {
            info.token = old.token;
            info.uid = info.uid != 0 ? info.uid : old.uid;
        }
        userInfo = info;
        PreferenceUtils.put(KEY_USER_INFO, info);
        if (!TextUtils.isEmpty(info.token)) {
            ApiRequest.saveToken(AppContext.getContext(), info.token);
        }
    }

    /** Replaces the user_info section of the saved account. */
    public static synchronized void saveUserInfo(UserInfoBean bean) {
        UserInfo info = getUserInfo();
        if (info == null || bean == null) {
            return;
        }
        info.user_info = bean;
        saveUserInfo(info);
    }

    /** Forgets the account and its session token. */
    public static synchronized void clear() {
        userInfo = null;
        PreferenceUtils.remove(KEY_USER_INFO);
        ApiRequest.saveToken(AppContext.getContext(), null);
    }

    public static boolean isLoggedIn() {
        UserInfo info = getUserInfo();
        return info != null && !TextUtils.isEmpty(info.token);
    }

    private static SchemaBean schema() {
        UserInfo info = getUserInfo();
        return info == null || info.user_info == null ? null : info.user_info.schema;
    }

    public static long getUid() {
        UserInfo info = getUserInfo();
        if (info == null) {
            return 0;
        }
        SchemaBean schema = schema();
        return info.uid != 0 || schema == null ? info.uid : schema.uid;
    }

    public static long getUserId() {
        return getUid();
    }

    public static String getNickName() {
        SchemaBean schema = schema();
        return schema == null ? "" : schema.nick_name;
    }

    public static String getAvatar() {
        SchemaBean schema = schema();
        return schema == null ? "" : schema.avatar;
    }

    /** sex 1 is male, 2 female. */
    public static boolean isMale() {
        SchemaBean schema = schema();
        return schema != null && schema.sex == 1;
    }

    /** Whether the account goes live (a matchmaker): its profile has a live-start reminder. */
    public static boolean isLiveEnabled() {
        return isHost();
    }

    /** A matchmaker ("red") account: hosts rooms and publishes. */
    public static boolean isHost() {
        SchemaBean schema = schema();
        return schema != null && schema.red == 1;
    }

    public static boolean isPublisher() {
        return isHost();
    }

    public static boolean isVip() {
        SchemaBean schema = schema();
        return schema != null && schema.vip == 1;
    }

    /** The account's IM id. */
    public static String getImAccount() {
        UserInfo info = getUserInfo();
        return info == null || info.user_info == null || info.user_info.nim == null ? null : info.user_info.nim.nim_id;
    }

    /** A matchmaker account (a host): it also sees who follows it. */
    public static boolean isMatchmaker() {
        return isHost();
    }

    /** The received greetings and the visitors are a VIP service: limited for accounts without VIP. */
    public static boolean isVipLimitEnabled() {
        return true;
    }

    /** The logged-in account's uid (0 when logged out). */
    public static long getLoginUid() {
        return getUid();
    }

    /** An account that hosts live rooms: a matchmaker. */
    public static boolean isAnchor() {
        return isHost();
    }

    // ---- the rose balance the account info carries, and who may withdraw

    /** The rose balance last known (schema.rose). */
    public static int getRoseCount() {
        SchemaBean schema = schema();
        return schema == null ? 0 : schema.rose;
    }

    public static int getRoseBalance() {
        return getRoseCount();
    }

    /** Keeps the rose balance the backend reported. */
    public static synchronized void setRoseCount(int rose) {
        SchemaBean schema = schema();
        if (schema != null) {
            schema.rose = rose;
            saveUserInfo(getUserInfo());
        }
    }

    /** Matchmakers earn money (gifts, live rooms) and may withdraw it. */
    public static boolean canWithdraw() {
        return isHost();
    }
}
