package app.core.main.api;

import app.core.common.net.client.ApiClient;

/** Server paths, joined to the client's base URL. "%s" marks a value filled in by the caller. */
public class ApiPaths {
    /** Publishes a trend: content, charge (1/0), resource_list (url, frame_url, resource_type). */
    public static final String TREND_POST = "/api/trend/post";
    /** Sends a gift paid from the wallet: scene, gift_id, count, target_uid, room_id. */
    public static final String GIFT_WALLET_SEND = "/api/gift/wallet_send";
    public static final String INIT_INFO = "/api/app/init_info";
    public static final String LAUNCH_SCREEN = "/api/app/launch_screen";
    public static final String SEND_CODE = "/api/user/send_code";
    public static final String SEND_SMS_CODE = SEND_CODE;
    /** Login: phone + code, or a WeChat / one-key token (login_type). */
    public static final String LOGIN = "/api/user/login";
    /** Registration, second step: nick_name, sex (1/0), birthday (yyyyMMdd) of the logged-in account. */
    public static final String REGISTER = "/api/user/register";
    public static final String USER_AUTH = "/api/user/auth";
    public static final String USER_LABEL_LIST = "/api/user/label_list";
    public static final String USER_PROFILE = "/api/user/profile";
    public static final String ACCEPT_CHECK = "/api/call/accept_check";
    public static final String CHAT_GUIDE_ACTION = "/api/chat/guide_action";
    public static final String CHAT_INFO = "/api/chat/info";
    public static final String CHAT_RESTART = "/api/chat/restart";
    public static final String CHAT_TYPE = "/api/chat/type";
    public static final String CHAT_WALLET = "/api/chat/wallet";
    public static final String QUESTION_OPTION = "/api/chat/question/%s/options";
    public static final String STRANGER_HISTORY = "/api/chat/stranger_history";
    public static final String TOPIC_PROMPT = "/api/chat/topic_prompt";
    public static final String CHECK_IN = "/api/check_in";
    public static final String COMBINE = "/api/message/combine";
    public static final String COMBINE_PATH = COMBINE;
    public static final String CP_EXPRESS = "/api/cp/express";
    public static final String CP_OPERATE = "/api/cp/operate";
    public static final String CREATE_ORDER = "/api/order/create";
    public static final String FLOAT_DIALOG = "/api/float_dialog";
    public static final String HOME_POPUP = "/api/home_popup";
    public static final String INTIMACY_CHECK = "/api/intimacy/check";
    public static final String INTIMACY_DIALOG = "/api/intimacy/dialog";
    public static final String JOIN_GROUP_GUIDE = "/api/group/join_guide";
    public static final String LIVE_USERS_PATH = "/api/voice_room/live_users";
    public static final String RECRUIT_FISHPOND = "/api/pool/recruit_fishpond";
    public static final String POOL_DATA = "/api/pool/data";
    public static final String POST_TASK = "/api/pool/task";
    public static final String UPDATE_APPELLATION = "/api/pool/appellation";
    public static final String GET_RED_PACKAGE_STATUS = "/api/red_packet/%s/status";
    public static final String OPEN_RED_PACKAGE = "/api/red_packet/%s/open";
    public static final String SEND_RED_PACKAGE = "/api/red_packet/send";
    /** The star sign on a contact: query (uid) and set (uid, mark 1/0). */
    public static final String STAR_SIGN_QUERY = "/api/message/star_sign";
    public static final String STAR_SIGN_UPDATE = "/api/message/star_sign/update";
    public static final String MATE_USER_LIST = "/api/relation/mate_list";
    public static final String VOICE_ROOM_INFO = "/api/voice_room/%s/info";
    public static final String CHAT_RED_PACK = "/api/chat/red_pack";
    public static final String CHAT_RED_PACK_OPEN = "/api/chat/red_pack/open";
    /** A text chat room: its info (room_id), an action in it (room_id, action), a pinned message
     * (room_id, content), an @ message's notice (room_id, content, at_uids), a greeting (type). */
    public static final String CHAT_ROOM_INFO = "/api/chat_room/info";
    public static final String CHAT_ROOM_ACTION = "/api/chat_room/action";
    public static final String CHAT_ROOM_TOP_MSG = "/api/chat_room/top_msg";
    public static final String CHAT_ROOM_AT = "/api/chat_room/at";
    public static final String CHAT_ROOM_GREET = "/api/chat_room/greet";
    /** The chat rooms shown as cards at the top of the message tab. */
    public static final String CHAT_ROOM_LIST = "/api/chat_room/list";
    /** The emoticons a chat scene offers (scene). */
    public static final String EMOTICONS = "/api/emoticon/list";
    public static final String AUDIO_PICKUP_INFO = "/api/pickup/audio_info";
    public static final String CHATTED_PICKUP_USERS = "/api/pickup/chatted_users";
    public static final String CHATTED_PICKUP_INVITE = "/api/pickup/chatted_invite";
    public static final String MYSTERY_PEOPLE = "/api/message/mystery_people";
    public static final String NEWS_CLEAR_UNREAD = "/api/message/news/clear_unread";
    public static final String VIDEO_INVITE_LIST = "/api/meeting/invite_list";
    public static final String VIDEO_INVITE_ENTRANCE = "/api/meeting/invite_entrance";

    /** Web pages, served by the same server. */
    public static class WebUrl {
        public static final String USER_AGREEMENT = ApiClient.defaultBaseUrl() + "/web/user_agreement";
        public static final String PRIVACY_AGREEMENT = ApiClient.defaultBaseUrl() + "/web/privacy_agreement";
    }

    public static class WebPages {
        public static final String PERSONAL_INFO_POLICY = ApiClient.defaultBaseUrl() + "/web/personal_info_policy";
    }
}
