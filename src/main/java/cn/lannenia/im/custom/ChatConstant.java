/*
 * Shared chat constants: int message-type codes and string type tags. The first group of int codes
 * is read from the SDK's MsgTypeEnum, and the rest are app-defined literals from 12 upward. The
 * string tags' values do not always match their constant names.
 */
package cn.lannenia.im.custom;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

/**
 * As interface members, all fields are implicitly public static final.
 */
public interface ChatConstant {
    /**
     * Its value is lower case, as are TIP_LOCAL, CHAT_BECOME_FRIEND, CHAT_AV and UN_KNOW; every
     * other tag value here is upper case.
     */
    String NRTC_NETCALL = "nrtc_netcall";

    /**
     * These are set by calling getValue when the interface is initialized, so they are not
     * compile-time constants: they cannot be used as switch case labels, and they are not inlined
     * into other classes.
     */
    int MESSAGE_TYPE_UNDEF = MsgTypeEnum.undef.getValue();
    int MESSAGE_TYPE_TEXT = MsgTypeEnum.text.getValue();
    int MESSAGE_TYPE_IMAGE = MsgTypeEnum.image.getValue();
    int MESSAGE_TYPE_AUDIO = MsgTypeEnum.audio.getValue();
    int MESSAGE_TYPE_VIDEO = MsgTypeEnum.video.getValue();
    int MESSAGE_TYPE_LOCATION = MsgTypeEnum.location.getValue();
    int MESSAGE_TYPE_FILE = MsgTypeEnum.file.getValue();
    int MESSAGE_TYPE_AV_CHAT = MsgTypeEnum.avchat.getValue();
    int MESSAGE_TYPE_NOTIFICATION = MsgTypeEnum.notification.getValue();   //通知
    int MESSAGE_TYPE_TIP = MsgTypeEnum.tip.getValue();                      //Tip
    int MESSAGE_TYPE_ROBOT = MsgTypeEnum.robot.getValue();                  //机器人消息
    int MESSAGE_TYPE_CUSTOM = MsgTypeEnum.custom.getValue();                //自定义类型

    /**
     * The app-defined codes start here as literal compile-time constants, which other classes
     * inline, so after changing a value, recompile every class that uses it. A code equal to one
     * of the MsgTypeEnum values above could not be told apart from it in an int comparison.
     */
    int MESSAGE_TYPE_TIP_LOCAL = 12; //本地Tip
    int MESSAGE_TYPE_TIP_TEXT_MSG = 13; //文字Tip
    int MESSAGE_TYPE_AV_CHAT_CUSTOM = 14; //消息显示用

    /**
     * No code takes the value 15; the numbering resumes at 16.
     */
    int MESSAGE_TYPE_BECOME_FRIEND = 16;//两人互相"接受"
    int MESSAGE_TYPE_CHAT_PICKUP = 17; //弹框
    int MESSAGE_TYPE_CHAT_TREND = 18;//动态
    int MESSAGE_TYPE_CHAT_GIFT = 19; //礼物
    int MESSAGE_TYPE_CHAT_REFRESH = 20; //刷新对方信息

    int MESSAGE_TYPE_TIP_DIAMOND_REFUND = 21; //钻石退款
    int MESSAGE_TYPE_TAKE_PAY_MSG = 22; //需要付费的消息
    int MESSAGE_TYPE_VIDEO_DIAMOND_LESS = 23; //提示钻石余额不足
    int MESSAGE_TYPE_VIDEO_STOP = 24; //对方主动挂断电话

    int MESSAGE_TYPE_VIDEO_CHAT_REQUEST = 25; //视频通话请求（房间名）
    int FEMALE_MALE_TEXT_TIP = 26; //女用户自动发消息给男用户

    int MESSAGE_VIDEO_HANG_UP_FAIL = 27;//对方主动挂断视频失败
    int MESSAGE_TYPE_AUDIO_CHAT_REQUEST = 28; //语音通话请求（房间名）

    int MESSAGE_TYPE_CHAT_ROOM_GIFT = 29;//语音房间消息
    int MESSAGE_TYPE_CHAT_ROOM_RED_PACKAGE = 30;
    int MESSAGE_TYPE_OPEN_RED_PACKAGE = 31;
    int MESSAGE_TYPE_LEVEL_UP = 32;
    int MESSAGE_TYPE_PUBLIC_SCREEN = 33; // 公屏消息
    int MESSAGE_TYPE_AV_MATCH_CALLING = 34;
    int MESSAGE_TYPE_AV_MATCH_CONNECT = 35;
    int MESSAGE_TYPE_CHAT_ROOM_TOP_MSG = 36; //置顶消息
    int MESSAGE_TYPE_GUARD_UPDATE = 37; //守护更新消息
    int MESSAGE_TYPE_VIDEO_VIOLATION_WARN = 38; //视频违规
    int MESSAGE_TYPE_CHAT_ROOM_COMMON_MIDDLE_TIP = 39;

    // 语聊房私屏消息
    int MESSAGE_TYPE_FLOAT_SCREEN_MSG = 40;
    int MESSAGE_TYPE_CHAT_ROOM_TEXT_MSG = 41; // 语聊房文字消息
    int MESSAGE_TYPE_CHAT_ROOM_INTERACTIVE_MSG = 42;
    /**
     * After 43 the next code is 46; no constant takes 44 or 45.
     */
    int MESSAGE_TYPE_NETC_NETCALL = 43;
    int MESSAGE_TYPE_REAL_AUTH_STATUS = 46;//实名状态变更
    int MESSAGE_TYPE_FIRST_CHAT_REWARD = 47;//首次私信得钻石
    int MESSAGE_TYPE_REFRESH_USER_INFO = 48;//申请声音好友成功
    int MESSAGE_TYPE_CLOSE_ROOM = 49; // 房主关闭房间，或者系统强制关闭房间
    int MESSAGE_TYPE_CHAT_ROOM_ENTER = 50; // 进入后台语聊房提示
    int MESSAGE_TYPE_VOICE_ROOM_USER_ROLE_UPDATE = 51; // 语聊房用户不同角色变更
    int MESSAGE_TYPE_VOICE_ROOM_AWAIT_MIKE_UPDATE = 52; // 语聊房自由麦用户变更

    int MESSAGE_TYPE_CHARGE_DIALOG = 53;//充值弹框

    int MESSAGE_TYPE_VOICE_ROOM_INVITE = 54;  //语聊房邀请上麦
    int MESSAGE_TYPE_VOICE_ROOM_EMOJI = 55;  //语聊房表情
    int MESSAGE_TYPE_FEMALE_VOICE_SEND = 56; //女用户发声引导
    int MESSAGE_STOP_WAIT_MATCH_CALL = 57; //匹配结束 语音音视频匹配

    //进入会话引导
    int MESSAGE_GUIDE_AV_CHAT = 59;
    /**
     * MESSAGE_MEETING_GUIDE takes 58 though it is declared after 59, so the declarations are not
     * strictly ascending.
     */
    int MESSAGE_MEETING_GUIDE = 58;


    int MESSAGE_GROUP_INVITE = 60;
    int MESSAGE_GROUP_WELCOME = 61;
    int MESSAGE_GROUP_APPLY_MSG = 62;
    int MESSAGE_GROUP_MUTE_MSG = 63;

    int MESSAGE_CHARGE_REWARD_REMIND = 64; //充值奖励提示

    int MESSAGE_REFRESH_COMMON_DIALOG = 65; //普通弹框

    int MESSAGE_FEMALE_CALL = 66; //女用户发起通话

    int MESSAGE_GROUP_CHAT_VOICE_ROOM_UPDATE = 67; //  语音房刷新

    int MESSAGE_TASK_CENTER_REWARD = 68;  // 任务中心的奖励提示

    int MESSAGE_GROUP_INFO_REFRESH_MSG = 69; //群信息改变


    int MESSAGE_VIDEO_VOICE_COUPON_CHANGE = 70;  //红包券使用提醒

    int MESSAGE_VIDEO_MATCH_AUTO_JOIN = 71; //用户进房提醒

    int MESSAGE_AV_CHAT_RED_PACK = 72; //视频聊天中红包

    int MESSAGE_CHARGE_GOODS_REFRESH = 73;

    int MESSAGE_LESS_DIAMOND_REMIND_TIP = 74; //钻石不足，

    int MESSAGE_RECHARGE_COUPON_DIALOG = 75; //充值获取抵扣券的弹框

    int MESSAGE_GROUP_TITLE_CHANGE = 76; //群名变更

    int MESSAGE_OPEN_SCHEME = 77; //开屏，app跳转scheme

    int MESSAGE_CP_EXPRESS = 78; //CP间表情

    int MESSAGE_CP_PROPS = 79; //CP间道具使用

    int MESSAGE_CP_SPACE_AV_CHAT_UPDATE = 80; //cp空间同意视频后的状态变化

    int MESSAGE_SECRET_QUESTION = 81;       //密友问答
    int MESSAGE_SECRET_QUESTION_OPTION = 82;       //密友问答选项
    int MESSAGE_SECRET_QUESTION_END = 83;       //密友问答结束
    int MESSAGE_TRUE_OR_DARE_GAME = 84;       //真心话大冒险

    int MESSAGE_BIRTHDAY_CARD = 85;       //生日贺卡
    int MESSAGE_TRADE_GOODS_SHARE = 86;       //买卖分享

    int MESSAGE_SECRET_QUESTION_TIP = 87;       //密友留存提示
    /**
     * The int codes end at 88, and no two of the literal codes share a value.
     */
    int MESSAGE_SECRET_QUESTION_EMOJI = 88;       //密友表情

    String TIP_LOCAL = "tip_local"; //本地会话
    String TIP_TEXT_MSG = "TIP_TEXT_MSG"; //文字Tip
    String AV_CHAT_RED_PACK = "SHOW_VIDEO_RED_PACK";

    String CHAT_BECOME_FRIEND = "chat_become_friend_message";//两人互相"接受"
    String CHAT_PICKUP = "CHAT_PICKUP"; //弹框
    String CHAT_TREND = "CHAT_TREND";//动态
    /**
     * The value differs from the name: CHAT_GIFT holds CHAT_TIP. The same is true of
     * CHAT_ROOM_GIFT, LEVEL_UP, GUIDE_AV_CHAT, BAN_VIDEO, AV_CHAT_RED_PACK, VIDEO_DIAMOND_LESS and
     * CHAT_REFRESH, so look up tags by value, not by name.
     */
    String CHAT_GIFT = "CHAT_TIP"; //礼物
    String CHAT_DIAMOND_REFUND = "CHAT_DIAMOND_REFUND"; //钻石退款
    String CHAT_AV = "chat_video_call_message"; //消息显示用
    String TAKE_PAY_MSG = "TAKE_PAY_MSG"; //需要付费的消息
    String VIDEO_DIAMOND_LESS = "VIDEO_DIAMOND_NOT_ENOUGH"; //提示钻石余额不足
    String VIDEO_STOP = "VIDEO_STOP"; //对方主动挂断电话
    String VIDEO_HANG_UP_FAIL = "VIDEO_HANG_UP_FAIL";//对方主动挂断视频失败
    String AUDIO_CHAT_REQUEST = "AUDIO_CHAT_REQUEST"; //语音通话请求（房间名）
    String VIDEO_CHAT_REQUEST = "VIDEO_CHAT_REQUEST"; //视频通话请求（房间名）

    String CHAT_ROOM_GIFT = "CHAT_ROOM_TIP"; // 语音房间消息
    String CHAT_ROOM_TEXT_MSG = "CHAT_ROOM_TEXT_MSG";
    String CHAT_ROOM_REFRESH_MSG = "CHAT_ROOM_REFRESH_MSG";  //语音房间刷新共同好友

    String LEVEL_UP = "LEVELUP";
    String RECEIVE_GROUP_RED_PACK = "RECEIVE_GROUP_RED_PACK";
    String GROUP_TITLE_CHANGE_MSG = "GROUP_TITLE_CHANGE_MSG";

    String REFRESH_COMMON_DIALOG = "REFRESH_COMMON_DIALOG";

    String TASK_REWARD_DIALOG = "TASK_REWARD_DIALOG";

    String CHAT_REFRESH = "REFRESH_CHAT_INFO_COMMAND"; //刷新对方信息

    /**
     * Both match tags use a VIDEO_ prefix in their values, not the AV_ prefix of their names.
     */
    String AV_MATCH_CALLING = "VIDEO_MATCH_CALLING"; // 正在语音匹配---
    String AV_MATCH_CONNECT = "VIDEO_MATCH_CONNECT"; //匹配成功---

    String PUBLIC_SCREEN = "PUBLIC_SCREEN"; // 视频公屏间消息

    String CHAT_ROOM_TOP_MSG = "CHAT_ROOM_TOP_MSG"; //语音聊天室置顶消息

    String GUARD_UPDATE = "GUARD_UPDATE"; //守护更新

    String VIDEO_VIOLATION_WARN = "VIDEO_VIOLATION_WARN"; //视频聊天违规warn


    String CHAT_ROOM_COMMON_MIDDLE_TIP = "CHAT_ROOM_COMMON_MIDDLE_TIP";
    // 语聊房私屏消息
    String FLOAT_SCREEN_MSG = "FLOAT_SCREEN_MSG"; // 语聊房私屏


    String VOICE_ROOM_INVITE = "VOICE_ROOM_INVITE"; // 语聊房邀请上麦
    String VOICE_ROOM_EMOJI = "VOICE_ROOM_EMOJI"; // 语聊房表情
    String FIRST_CHAT_REWARD = "FIRST_CHAT_REWARD"; // 首次私信得钻石
    String REAL_AUTH_STATUS = "REAL_AUTH_STATUS"; // 实名认证的状态变化
    String REFRESH_USER_INFO = "REFRESH_USER_INFO"; // 添加，修改备注
    /**
     * From here on, public static final is written out; in an interface this means the same as the
     * bare declarations above.
     */
    public static final String CLOSE_VOICE_ROOM = "CLOSE_VOICE_ROOM"; // 关闭语聊房
    public static final String FEMALE_VOICE_SEND = "FIRST_CHAT_FEMALE_VOICE_SEND"; // 男用户进私信的女用户发语音时候的引导
    public static final String STOP_WAIT_MATCH_CALL = "STOP_WAIT_MATCH_CALL"; // 引导接听匹配通话
    public static final String VOICE_ROOM_USER_ROLE_UPDATE = "VOICE_ROOM_USER_ROLE_UPDATE"; // 语聊房用户头衔变更
    public static final String VOICE_ROOM_AWAIT_MIKE_UPDATE = "VOICE_ROOM_AWAIT_MIKE_UPDATE"; // 语聊房等待麦列表变更
    public static final String GUIDE_AV_CHAT = "GUIDE_VIDEO"; // 进入会话的视频提示
    public static final String GROUP_INVITE = "GROUP_INVITE";  //群邀请通知
    public static final String GROUP_WELCOME_MSG = "GROUP_WELCOME_MSG";  //群欢迎语提示
    public static final String GROUP_INFO_REFRESH_MSG = "GROUP_INFO_REFRESH_MSG";  //群内信息更新
    public static final String GROUP_APPLY_MSG = "GROUP_APPLY_MSG";  //群内审核消息通知
    public static final String GROUP_RANDOM_GIFT_RED_PACK = "GROUP_RANDOM_GIFT_RED_PACK";  //群随机红包
    public static final String GROUP_MUTE_MSG = "GROUP_MUTE_MSG";  //群内禁言消息
    public static final String GROUP_CHAT_VOICE_ROOM_UPDATE = "GROUP_CHAT_VOICE_ROOM_UPDATE";  //语音房状态变更
    public static final String BAN_VIDEO = "BAN_ATTACH";     // 封禁视频聊天
    public static final String MATCH_ATTACH = "MATCH_ATTACH";//    推荐通话
    public static final String PASSIVE_MATCH_ATTACH = "PASSIVE_MATCH_ATTACH";//被动匹配
    public static final String ADD_FRIENDS_ATTACH = "ADD_FRIENDS_ATTACH";//添加好友小助手
    public static final String CHARGE_DIALOG = "CHARGE_DIALOG";

    public static final String CHARGE_REWARD_REMIND = "CHARGE_REWARD_REMIND"; //充值奖励提示
    public static final String VIDEO_MATCH_AUTO_JOIN = "VIDEO_MATCH_AUTO_JOIN"; //随机视频匹配，用户入房提醒
    public static final String VIDEO_VOICE_COUPON_CHANGE = "VIDEO_VOICE_COUPON_CHANGE"; //视频匹配时，使用优惠卷的提示
    public static final String CHARGE_GOODS_REFRESH = "CHARGE_GOODS_REFRESH"; //充值页面，刷新商品
    public static final String LESS_DIAMOND_REMIND_TIP = "LESS_DIAMOND_REMIND_TIP"; //钻石不足，
    public static final String TRADE_GOODS_SHARE = "TRADE_GOODS_SHARE";
    public static final String FEMALE_MALE_TEXT_NOTICE = "FEMALE_MALE_TEXT_NOTICE";
    public static final String MEETING_GUIDE = "MEETING_GUIDE";
    public static final String OPEN_SCHEME = "OPEN_SCHEME";
    public static final String PRODUCT_COUPON = "PRODUCT_COUPON";
    public static final String BIRTHDAY_CARD = "BIRTHDAY_CARD";


    public static final String SECRET_CHAT_QUESTION = "SECRET_CHAT_QUESTION";
    public static final String SECRET_CHAT_CHOICE = "SECRET_CHAT_CHOICE";
    public static final String SECRET_CHAT_EXT = "SECRET_CHAT_EXT";
    /**
     * The answer-tip and emoji values use the SECRET_QUESTION prefix, while the question, choice
     * and ext values use SECRET_CHAT.
     */
    public static final String SECRET_CHAT_ANSWER_TIP = "SECRET_QUESTION_ANSWER_TIP";

    public static final String SECRET_CHAT_EMOJI = "SECRET_QUESTION_EMOJI";

    public static final String CP_EXPRESS = "CP_EXPRESS";
    public static final String CP_PROPS = "CP_PROPS";
    public static final String CP_SPACE_AV_CHAT_UPDATE = "CP_SPACE_AV_CHAT_UPDATE";
    public static final String TRUE_OR_DARE_GAME = "TRUE_OR_DARE_GAME";


    public static final String DELETE_FRIEND = "CHAT_DELETE_FRIEND_COMMAND";  //删除好友命令

    public static final String FEMALE_CALL = "FEMALE_CALL";  //女用户通话引导


    public static final String UN_KNOW = "un_know";
    public static final String CHAT_ROOM_ENTER = "CHAT_ROOM_ENTER";  //进入聊天室


}
