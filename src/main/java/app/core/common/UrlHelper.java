package app.core.common;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * Holds the remote config that the splash loads from INIT_INFO: the image host that relative image
 * paths are joined to, and the switches and texts the screens read. {@link #update(Object)} takes
 * the INIT_INFO result (any bean; its fields are read by name) and replaces the held config; until
 * then, and for a null result, every switch is off and every text empty.
 * <p>
 * Field names read from the result: image_host, close_friend_icon, share_channel,
 * real_auth_guide, beauty_tip, best_friend_threshold, chat_page_intimacy_view_threshold,
 * agreement_checked, wechat_login, square_tab (switches are 1 for on).
 */
public final class UrlHelper {
    private static final Gson GSON = new Gson();
    private static volatile Config config = new Config();

    /** The remote config fields. */
    public static class Config {
        public String image_host;
        public String close_friend_icon;
        public String share_channel;
        public int real_auth_guide;
        public String beauty_tip;
        public float best_friend_threshold;
        public float chat_page_intimacy_view_threshold;
        public int agreement_checked;
        public int wechat_login;
        public int square_tab;
    }

    private UrlHelper() {
    }

    /** Reads the config fields out of an INIT_INFO result; a null result gives the empty config. */
    public static Config parse(Object initInfo) {
        if (initInfo == null) {
            return new Config();
        }
        JsonElement tree = GSON.toJsonTree(initInfo);
        return tree.isJsonObject() ? GSON.fromJson(tree, Config.class) : new Config();
    }

    /** Replaces the held config with the one in initInfo. */
    public static void update(Object initInfo) {
        config = parse(initInfo);
    }

    public static Config getConfig() {
        return config;
    }

    public static Context getContext() {
        return AppContext.getContext();
    }

    /** Host that relative image paths are joined to and absolute ones are stripped of; "" if none. */
    public static String getBaseUrl() {
        return config.image_host != null ? config.image_host : "";
    }

    public static String getHost() {
        return getBaseUrl();
    }

    public static String getImageHost() {
        return getBaseUrl();
    }

    public static String imagePrefix() {
        return getBaseUrl();
    }

    public static String getCloseFriendIconUrl() {
        return config.close_friend_icon;
    }

    /** "system" when sharing goes through the system share sheet. */
    public static String getShareChannel() {
        return config.share_channel;
    }

    public static boolean useRealAuthGuide() {
        return config.real_auth_guide == 1;
    }

    public static String getBeautyTip() {
        return config.beauty_tip;
    }

    /** Whether the login agreement box starts checked. */
    public static boolean isAgreementAccepted() {
        return config.agreement_checked == 1;
    }

    public static boolean isWechatLoginEnabled() {
        return config.wechat_login == 1;
    }

    public static boolean isSquareTabEnabled() {
        return config.square_tab == 1;
    }
}
