/*
 * Holds the rose screens' server paths as constants. Each one starts with /rose/api, which keeps
 * it apart from the /api paths of ApiPaths even where the last segment matches, as LOGIN does.
 */
package app.core.main.api;

/** Server paths of the rose screens, joined to the client's base URL. "%s" marks a value filled in by the caller. */
public class ApiUrls {
    /**
     * This path has a single %s, so it needs one value from the caller before it is sent.
     */
    public static final String REQUEST_VERIFY_CODE = "/rose/api/user/verify_code/%s";
    public static final String PHONE_LOGIN = "/rose/api/user/phone_login";
    public static final String WX_LOGIN = "/rose/api/user/wx_login";
    public static final String LOGIN = "/rose/api/user/login";
    public static final String USER_INFO = "/rose/api/user/info";
    public static final String SUBMIT_USER_INFO = "/rose/api/user/submit_info";
    public static final String UPDATE_USER_INFO = "/rose/api/user/update_info";
    /**
     * Filling the %s with 42 gives /rose/api/user/42/profile. A path left unfilled would reach the
     * server with a literal %s in it.
     */
    public static final String USER_PROFILE = "/rose/api/user/%s/profile";
    public static final String userInfoUrl = "/rose/api/room/user/%s/info";
    public static final String AD_OPERATION = "/rose/api/ad/operation";
    public static final String GIFT_CONFIG = "/rose/api/gift/config";
    public static final String SUIT_LIST = "/rose/api/suit/list";
    public static final String PUBLISH = "/rose/api/publish";
    public static final String PUBLISH_DATA = "/rose/api/publish/data";
    public static final String TOP_RECOMMEND_URL = "/rose/api/top_recommend";
    public static final String INFO_TIPS_URL = "/rose/api/info_tips";
    public static final String COMBINE_LIST = "/rose/api/message/combine_list";
    public static final String FRIEND_CHECK = "/rose/api/friend/%s/check";
    public static final String FRIEND_INFO = "/rose/api/friend/%s/info";
    /**
     * Takes two values, filled left to right, so 7 and 9 give /rose/api/friend/7/agree/9.
     */
    public static final String FRIEND_AGREE = "/rose/api/friend/%s/agree/%s";
    public static final String FRIEND_REMOVE = "/rose/api/friend/%s/remove";
    /**
     * Also takes two values, filled left to right like FRIEND_AGREE.
     */
    public static final String BLOCK_USER = "/rose/api/friend/%s/block/%s";
    public static final String GREET_HISTORY = "/rose/api/greet/%s/history";
    public static final String MY_GREET_LIST = "/rose/api/greet/my_list";
    public static final String LIKE_ME_LIST = "/rose/api/like_me/list";
    public static final String RECENT_VISITORS = "/rose/api/recent_visitors";
    public static final String REPORT = "/rose/api/report";
    /**
     * This bill list is separate from WALLET_BILL_LIST, which sits under /rose/api/wallet/bill
     * instead.
     */
    public static final String ROSE_BILL_LIST = "/rose/api/bill/list";
    public static final String WALLET_INFO = "/rose/api/wallet/info";
    public static final String WALLET_EXCHANGE = "/rose/api/wallet/exchange";
    // ---- recharge, bills, wallet, withdraw, gifts
    public static final String RECHARGE_LIST = "/rose/api/recharge/list";
    public static final String WALLET_BILL_LIST = "/rose/api/wallet/bill/list";
    /**
     * PLAY_LIVE_DETAIL shares the /rose/api/wallet prefix with WALLET_INFO, WALLET_EXCHANGE and
     * WALLET_BILL_LIST.
     */
    public static final String PLAY_LIVE_DETAIL = "/rose/api/wallet/live_detail";
    public static final String WITHDRAW_INFO = "/rose/api/withdraw/info";
    /**
     * The bare withdraw path is also the prefix of WITHDRAW_INFO and WITHDRAW_BIND.
     */
    public static final String WITHDRAW = "/rose/api/withdraw";
    public static final String WITHDRAW_BIND = "/rose/api/withdraw/bind";
    public static final String GIFT_SEND = "/rose/api/gift/send";
    public static final String FRIEND_LIST = "/rose/api/friend/list";
    /**
     * The list of followers lives under follow/fans, next to the red list under the same follow
     * prefix.
     */
    public static final String FOLLOW_ME_LIST = "/rose/api/follow/fans";
    public static final String FOLLOW_RED_LIST = "/rose/api/follow/red_list";
    public static final String INTERACT_NOTICE_LIST = "/rose/api/notice/interactive";
    public static final String SYSTEM_NOTICE_LIST = "/rose/api/notice/system";
}
