package app.config;




import android.content.Context;
import android.text.TextUtils;

import app.core.common.AppContext;
import app.core.common.PreferenceUtils;
import app.core.common.toast.ToastUtil;
import app.core.main.api.ApiRequest;

import cn.lannenia.common.bean.IncomeBG;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.bean.UserInfo;

/**
 * The logged-in account: what login returned (uid, token, phone, IM account, user info), kept in
 * preferences so it survives a restart. The token also goes to {@link ApiRequest} so every request
 * carries it.
 */
public class AppConfig {
    /** Debug build: extra diagnostics are logged. This build is a release. */
    public static final boolean DEBUG = false;
    private static final String KEY_ACCOUNT = "account_info";
    private static AccountInfo account;

    /**
     * Saves the account. {@code login} true: a fresh login, so its token becomes the session token
     * of the API requests; false keeps the session token as it is.
     */
    public static synchronized void saveAccount(AccountInfo info, boolean login) {
        if (info == null) {
            return;
        }
        account = info;
        PreferenceUtils.put(KEY_ACCOUNT, info);
        if (login) {
            ApiRequest.saveToken(AppContext.getContext(), info.token);
        }
    }

    /** Same as {@link #saveAccount(AccountInfo, boolean)}. */
    public static void saveAccountInfo(AccountInfo info, boolean login) {
        saveAccount(info, login);
    }

    /** The saved account, or null when nobody is logged in. */
    public static synchronized AccountInfo getAccount() {
        if (account == null) {
            account = PreferenceUtils.getObject(KEY_ACCOUNT, AccountInfo.class);
        }
        return account;
    }

    /** The session token the requests carry ("" when logged out). */
    public static String getToken() {
        String token = AppContext.getContext() == null ? null : ApiRequest.getToken(AppContext.getContext());
        return token == null ? "" : token;
    }

    /** Logged in: an account with a uid and a session token is saved. */
    public static boolean isLoggedIn() {
        AccountInfo info = getAccount();
        return info != null && info.uid > 0 && !TextUtils.isEmpty(info.token)
                && !TextUtils.isEmpty(ApiRequest.getToken(AppContext.getContext()));
    }

    /** The IM account (accid + token) the app logs in to the IM with; null when logged out. */
    public static UserInfo.ImAccount getImAccount() {
        AccountInfo info = getAccount();
        if (info == null) {
            return null;
        }
        return info.im_account != null ? info.im_account : info.user_info == null ? null : info.user_info.im_account;
    }

    /** The user's info as last saved; an empty one when none is known. */
    public static UserInfo getUserInfo() {
        AccountInfo info = getAccount();
        return info == null || info.user_info == null ? new UserInfo() : info.user_info;
    }

    /** Keeps newer user info with the account. */
    public static synchronized void saveUserInfo(UserInfo userInfo) {
        AccountInfo info = getAccount();
        if (info == null || userInfo == null) {
            return;
        }
        info.user_info = userInfo;
        PreferenceUtils.put(KEY_ACCOUNT, info);
    }

    /** Forgets the account and the session token. */
    public static synchronized void logout() {
        account = null;
        PreferenceUtils.remove(KEY_ACCOUNT);
        ApiRequest.saveToken(AppContext.getContext(), null);
    }

    /** The user's IM account id; null when logged out. */
    public static String getImAccid() {
        UserInfo.ImAccount im = getImAccount();
        return im == null ? null : im.accid;
    }

    /** The user's uid; 0 when logged out. */
    public static long getUid() {
        AccountInfo info = getAccount();
        return info == null ? 0L : info.uid;
    }

    /** The user's sex as the server gives it (0 when unknown). */
    public static int getSex() {
        return getUserInfo().sex;
    }

    public static String getNickName() {
        return getUserInfo().nick_name;
    }

    /** The user's uid and sex as JSON, the args of page reports. */
    public static String getUserArgs() {
        return "{\"uid\":" + getUid() + ",\"sex\":" + getSex() + "}";
    }

    /** Whether the user is an anchor (host of paid calls). */
    public static boolean isAnchor() {
        return getUserInfo().is_anchor;
    }

    /** Screens may be captured: no setting of this build forbids it. */
    public static boolean isScreenshotAllowed() {
        return true;
    }

    // ---- main screen ----
    private static final String KEY_MESSAGE_NOTIFY = "message_notify_enabled";
    private static final String KEY_FLOAT_SCREEN = "float_screen_enabled";
    private static final String KEY_MATCH_GUIDE = "match_guide_enabled";

    /** The phone bound to the account; null when none. */
    public static String getBoundPhone() {
        AccountInfo info = getAccount();
        return info == null ? null : info.phone;
    }

    /** A user on the free trial, as the user info says. */
    public static boolean isFreeTrailUser() {
        return getUserInfo().free_trail_user;
    }

    /** In-app notices of new messages (on unless the user turned them off). */
    public static boolean isMessageNotifyEnabled() {
        return PreferenceUtils.getBoolean(KEY_MESSAGE_NOTIFY, true);
    }

    /** The float-screen banners (on unless the user turned them off). */
    public static boolean isFloatScreenEnabled() {
        return PreferenceUtils.getBoolean(KEY_FLOAT_SCREEN, true);
    }

    /** Whether shown match guides are recorded for the call statistics. */
    public static boolean isMatchGuideEnabled() {
        return PreferenceUtils.getBoolean(KEY_MATCH_GUIDE, true);
    }
    // ---- end main screen

    // ---- the message tab's switches, from the user's info
    /** The switches the server sends with the user's info. */
    public static UserInfo getConfig() {
        return getUserInfo();
    }

    /** The online-friend entrance of the message tab. */
    public static boolean isChattedPickupEnabled() {
        return getUserInfo().chatted_pickup_enable;
    }

    /** The one-key voice pickup button of the message tab. */
    public static boolean isOneKeyPickupEnabled() {
        return getUserInfo().one_key_pickup_enable;
    }
    // ---- end the message tab's switches, from the user's info
    /** The args of the local chat hall's reports: the user's uid and sex. */
    public static String getChatHallParams() {
        return getUserArgs();
    }

    /** Whether unreplied (cold) chats are left out of the recent-contact list: no setting of this build turns it on. */
    public static boolean getUnreplyTimeout() {
        return false;
    }

    // ---- room: what a chat room sends with the user's messages ----

    /** The extra args of the room reports: the user's uid and sex. */
    public static String getReportExtra() {
        return getUserArgs();
    }

    public static String getAvatarUrl() {
        return getUserInfo().avatar;
    }

    /** The avatar with its frame. */
    public static String getHdAvatarUrl() {
        return getUserInfo().hd_avatar;
    }

    /** Same as {@link #getImAccid()}. */
    public static String getImId() {
        return getImAccid();
    }

    public static int getAge() {
        return getUserInfo().age;
    }

    /** Same as {@link #getSex()}. */
    public static int getGender() {
        return getSex();
    }

    public static String getWealIcon() {
        return getUserInfo().wealth_icon;
    }

    /** The entrance effect and banner that rooms show when the user enters; null when none. */
    public static String getIncomeAniUrl() {
        return getUserInfo().income_ani_url;
    }

    public static IncomeBG getIncomeBg() {
        return getUserInfo().income_bg;
    }

    /** Whether the coin balance covers a paid action; otherwise shows tip and answers false. */
    public static boolean checkCoinBalance(Context context, String tip) {
        if (getUserInfo().coin > 0) {
            return true;
        }
        ToastUtil.show(context, tip);
        return false;
    }

    /** Room passwords are a member's feature: only a member (with a VIP badge) has them. */
    public static boolean isEncryptionEnabled() {
        return !TextUtils.isEmpty(getUserInfo().vip_icon);
    }

    /** Sending images to rooms: no setting of this build closes it. */
    public static boolean isFeatureEnabled() {
        return true;
    }
    // ---- end room

    // ---- trend post and single chat
    /** Charged trends: no setting of this build turns them on. */
    public static boolean isChargeEnabled() {
        return false;
    }
    // ---- end trend post and single chat

    // ---- the account's fields as other screens ask for them ----
    private static final String KEY_DIAMOND = "diamond_balance";

    public static long currentUid() {
        return getUid();
    }

    public static long getAccountId() {
        return getUid();
    }

    public static int currentSex() {
        return getSex();
    }

    public static int getUserSex() {
        return getSex();
    }

    /** The IM account id (as getImAccid). */
    public static String getAccid() {
        return getImAccid();
    }

    public static String getNick() {
        return getNickName();
    }

    public static String getAvatar() {
        return getAvatarUrl();
    }

    /** The user's own avatar, what a chosen answer of a question card shows. */
    public static String getCurrentUserInfo() {
        return getAvatarUrl();
    }

    /** Avatar frame, dress, pendant and card picture: this build's user info has none, so empty. */
    public static String getAvatarFrame() {
        return "";
    }

    public static String getAvatarDress() {
        return getAvatarFrame();
    }

    public static String getAvatarPendant() {
        return getAvatarFrame();
    }

    public static String getCardPic() {
        return "";
    }

    /** The wealth badge picture of the user. */
    public static String getWealthPic() {
        String icon = getUserInfo().wealth_icon;
        return icon == null ? "" : icon;
    }

    /** The user's levels: wealth and VIP start at 0; no paid level is known here. */
    public static int getWealthLevel() {
        return 0;
    }

    public static String getLevel() {
        return String.valueOf(getWealthLevel());
    }

    public static int getVipLevel() {
        return isVip() ? 1 : 0;
    }

    /** VIP: only when the server's user info carries a VIP badge. */
    public static boolean isVip() {
        return !TextUtils.isEmpty(getUserInfo().vip_icon);
    }

    /** The user's first selected label, shown with their group messages; empty when none. */
    public static String getUserLabel() {
        java.util.List<UserInfo.UserLabel> labels = getUserInfo().labels;
        if (labels != null) {
            for (UserInfo.UserLabel label : labels) {
                if (label.selected && label.title != null) {
                    return label.title;
                }
            }
        }
        return "";
    }

    public static String getUserCity() {
        String city = getUserInfo().cur_city;
        return city == null ? "" : city;
    }

    /** The real-name verification state (2: verified). */
    public static int getAuthStatus() {
        return getUserInfo().real_auth_status;
    }

    /** The args of statistics reports: the user's uid and sex. */
    public static String getStatArgs() {
        return getUserArgs();
    }

    /** What a push of the user's messages carries: the sender's uid and sex. */
    public static String getPushExtra() {
        return getUserArgs();
    }

    /** Messages to users who are not friends are charged (1); the charge goes through billing, which answers unpaid. */
    public static int getPayMode() {
        return 1;
    }

    public static boolean isScreenCaptureAllowed() {
        return isScreenshotAllowed();
    }

    private static final String KEY_VIDEO_INVITE = "video_invite_enabled";
    private static final String KEY_AUDIO_INVITE = "audio_invite_enabled";

    /** Video call invitations (the chat settings' switch; on unless the user turned it off). */
    public static boolean isVideoInviteEnabled() {
        return PreferenceUtils.getBoolean(KEY_VIDEO_INVITE, true);
    }

    /** Voice call invitations (the chat settings' switch; on unless the user turned it off). */
    public static boolean isAudioInviteEnabled() {
        return PreferenceUtils.getBoolean(KEY_AUDIO_INVITE, true);
    }

    public static void setVideoInviteEnabled(boolean enabled) {
        PreferenceUtils.putBoolean(KEY_VIDEO_INVITE, enabled);
    }

    public static void setAudioInviteEnabled(boolean enabled) {
        PreferenceUtils.putBoolean(KEY_AUDIO_INVITE, enabled);
    }


    /** Store-review mode (call buttons hidden): this build never runs in it. */
    public static boolean isAuditMode() {
        return false;
    }

    public static boolean isUserInfoComplete() {
        return getUserInfo().complete;
    }

    public static void setUserInfo(UserInfo userInfo) {
        saveUserInfo(userInfo);
    }

    /** Keeps the diamond balance a wallet answer reported. */
    public static void updateDiamond(long diamond) {
        PreferenceUtils.put(KEY_DIAMOND, diamond);
    }
    // ---- end the account's fields as other screens ask for them
    /** The user's sex as report args. */
    public static String getSexArgs() {
        return "{\"sex\":" + getSex() + "}";
    }
}
