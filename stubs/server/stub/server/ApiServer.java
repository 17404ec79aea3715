package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's own backend (the remote API server behind ApiPaths / ApiUrls, which
 * can't be had): a small HTTP server on loopback that keeps everything in memory. It answers in
 * the envelope the app's ApiClient reads, {"code": 0, "msg": "ok", "data": ...}, with a non-zero
 * code and a message on refusal. Paths are added as each area of the app comes in, in sections; the
 * first ones are the start and login paths: remote config, launch screen, SMS codes (kept here for a
 * test or the start command to read, with expiry), phone / WeChat login (a new phone creates an
 * account) and the account behind a token. Parameters are read from the query, a form body or a JSON
 * body; the token from the "token" header or parameter.
 * <p>
 * Start: {@code ApiServer server = ApiServer.start(0);} (0 = a free port), then
 * {@code ApiClient.setBaseUrl(server.baseUrl())}; {@code server.stop()} at the end.
 */
public final class ApiServer {
    /** Refusal codes. */
    public static final int ERR_PARAM = 4000;
    public static final int ERR_PHONE = 4001;
    public static final int ERR_CODE_WRONG = 4002;
    public static final int ERR_CODE_EXPIRED = 4003;
    public static final int ERR_NOT_LOGGED_IN = 4010;
    public static final int ERR_UNAVAILABLE = 4030;
    public static final int ERR_NOT_FOUND = 4040;

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Account> accountsByPhone = new ConcurrentHashMap<>();
    private final Map<String, Account> accountsByOpenId = new ConcurrentHashMap<>();
    private final Map<String, Account> accountsByToken = new ConcurrentHashMap<>();
    private final Map<String, SmsCode> codes = new ConcurrentHashMap<>();
    /** Shared by every backend in the JVM: the IM cloud outlives each of them, so a uid (its IM id) is never given twice. */
    private static final AtomicLong nextUid = new AtomicLong(100001);
    /** "uid:contactUid" of each contact a user starred. */
    private final java.util.Set<String> starSigns = ConcurrentHashMap.newKeySet();
    /** Orders by id: "uid:goods_id:status". */
    private final Map<Long, String> orders = new ConcurrentHashMap<>();
    private final AtomicLong nextOrderId = new AtomicLong(9000001);
    private volatile long codeTtlMillis = 5 * 60 * 1000L;
    private volatile JsonObject initInfo = new JsonObject();
    private volatile JsonObject launchScreen;
    /** Registered birthdays by uid. */
    private final Map<Long, LocalDate> birthdays = new ConcurrentHashMap<>();
    /** Groups by group_id. */
    private final Map<String, JsonObject> groups = new ConcurrentHashMap<>();
    /** Chat rooms by room id. */
    private final Map<String, JsonObject> chatRooms = new ConcurrentHashMap<>();

    /** An account: phone and/or WeChat openid, and its current session token. */
    public static final class Account {
        public final long uid;
        public volatile String phone;
        public volatile String openId;
        public volatile String token;
        public volatile String nickName = "";
        public volatile int sex;

        Account(long uid) {
            this.uid = uid;
        }
    }

    private static final class SmsCode {
        final String code;
        final long expiresAt;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    /** A refusal: becomes the envelope's code and message. */
    private static final class Refusal extends RuntimeException {
        final int code;
        /** What the refusal answers as its data (null: none). */
        Object data;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private interface Handler {
        Object handle(Request request);
    }

    private static final class Request {
        final String path;
        final Map<String, String> params = new HashMap<>();
        String token;
        /** The request's headers (some requests send their parameters there). */
        com.sun.net.httpserver.Headers headers;

        Request(String path) {
            this.path = path;
        }

        String param(String name) {
            return params.get(name);
        }

        String require(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) {
                throw new Refusal(ERR_PARAM, "缺少参数 " + name);
            }
            return v;
        }
    }

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        // app start
        routes.put("/api/app/init_info", r -> initInfo);
        routes.put("/api/app/launch_screen", r -> launchScreen);
        // maybe side: SEND_CODE (= SEND_SMS_CODE), LOGIN
        routes.put("/api/user/send_code", r -> {
            issueCode(r.require("phone"));
            return null;
        });
        routes.put("/api/user/login", this::login);
        // rose side: REQUEST_VERIFY_CODE (phone in the path), PHONE_LOGIN, WX_LOGIN, LOGIN, USER_INFO
        routes.put("/rose/api/user/verify_code/", r -> {
            issueCode(r.path.substring("/rose/api/user/verify_code/".length()));
            return null;
        });
        routes.put("/rose/api/user/phone_login", r -> roseUserInfo(phoneLogin(r)));
        routes.put("/rose/api/user/wx_login", r -> {
            Account account = phoneLogin(r);
            account.openId = r.require("open_id");
            r.require("access_token");
            accountsByOpenId.put(account.openId, account);
            return roseUserInfo(account);
        });
        routes.put("/rose/api/user/login", r -> {
            r.require("access_token");
            Account account = accountsByOpenId.get(r.require("open_id"));
            if (account == null) {
                // A WeChat account with no phone yet: the app binds a phone through WX_LOGIN.
                JsonObject info = new JsonObject();
                info.addProperty("need_register", true);
                info.addProperty("need_sex", true);
                return info;
            }
            return roseUserInfo(startSession(account));
        });
        routes.put("/rose/api/user/info", r -> roseUserInfo(account(r)).get("user_info"));
        // ---- groups: GROUP_INFO ----
        routes.put("/api/group/info", r -> {
            JsonObject group = groups.get(r.require("group_id"));
            if (group == null) {
                throw new Refusal(ERR_NOT_FOUND, "群不存在");
            }
            // the asker's own place in the group (groupMembers), when it has one
            Account me = accountByToken(r.token);
            JsonObject member = me == null ? null
                    : groupMembers.getOrDefault(r.require("group_id"), java.util.Collections.emptyMap()).get(me.uid);
            JsonObject answer = group.deepCopy();
            if (member != null) {
                answer.addProperty("member_type", member.get("type").getAsString());
                answer.add("input", groupInput(group, member));
            }
            return answer;
        });
        // ---- chat rooms, ENTER_ROOM (ChatRoomEnterHelper): the room's info
        routes.put("/api/chat_room/enter", r -> {
            JsonObject room = chatRooms.get(r.require("room_id"));
            if (room == null) {
                throw new Refusal(ERR_NOT_FOUND, "聊天室不存在");
            }
            return room;
        });
        // ---- end chat rooms, ENTER_ROOM
        // ---- the main screen's user info (own info, or another user's card by uid)
        routes.put("/api/user/info", this::userInfoOrCard);
        // ---- end the main screen's user info

        // ---- registration's second step (REGISTER): the logged-in account's nickname, sex
        // (1 male, 0 female) and birthday (yyyyMMdd, at least 18 years old); answers as LOGIN does
        routes.put("/api/user/register", r -> {
            Account me = account(r);
            String nick = r.require("nick_name");
            int sex = Integer.parseInt(r.require("sex"));
            LocalDate birthday;
            try {
                birthday = LocalDate.parse(r.require("birthday"), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            } catch (java.time.format.DateTimeParseException e) {
                throw new Refusal(ERR_PARAM, "生日格式错误");
            }
            if (birthday.plusYears(18).isAfter(LocalDate.now())) {
                throw new Refusal(ERR_PARAM, "不能小于18岁");
            }
            me.nickName = nick;
            me.sex = sex;
            birthdays.put(me.uid, birthday);
            publishImProfile(me);
            JsonObject user = new JsonObject();
            user.addProperty("uid", me.uid);
            user.addProperty("nick_name", nick);
            user.addProperty("sex", sex);
            user.addProperty("birthday", r.param("birthday"));
            JsonObject o = new JsonObject();
            o.addProperty("uid", me.uid);
            o.addProperty("token", me.token);
            o.addProperty("phone", me.phone);
            o.addProperty("nim_id", String.valueOf(me.uid));
            o.addProperty("nim_token", me.token);
            o.add("user_info", user);
            return o;
        });
        // ---- end registration's second step
        // ---- orders (CREATE_ORDER); an order stays unpaid: no payment channel is reachable
        routes.put("/api/order/create", r -> {
            Account me = account(r);
            long orderId = nextOrderId.getAndIncrement();
            String channel = r.require("channel");
            orders.put(orderId, me.uid + ":" + r.require("goods_id") + ":UNPAID");
            JsonObject charge = new JsonObject();
            charge.addProperty("order_no", String.valueOf(orderId));
            charge.addProperty("channel", channel);
            charge.addProperty("amount", 0);
            JsonObject o = new JsonObject();
            o.addProperty("order_id", orderId);
            o.addProperty("status", "UNPAID");
            o.addProperty("charge", charge.toString());
            return o;
        });
        // ---- end orders
        // ---- the star sign on a contact (recent-contact list): STAR_SIGN_QUERY, STAR_SIGN_UPDATE
        routes.put("/api/message/star_sign", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("mark", starSigns.contains(account(r).uid + ":" + Long.parseLong(r.require("uid"))) ? 1 : 0);
            return o;
        });
        routes.put("/api/message/star_sign/update", r -> {
            String key = account(r).uid + ":" + Long.parseLong(r.require("uid"));
            if ("1".equals(r.require("mark"))) {
                starSigns.add(key);
            } else {
                starSigns.remove(key);
            }
            return null;
        });
        // ---- end the star sign on a contact
        // ---- rose profile completion and main screen ----
        routes.put("/rose/api/user/update_info", this::roseUpdateInfo);
        routes.put("/rose/api/top_recommend", this::roseTopRecommend);
        routes.put("/rose/api/info_tips", this::roseInfoTips);
        routes.put("/rose/api/upload/image", this::roseUploadImage);
        // ---- end rose profile completion and main screen
        // ---- rose main screen: SUIT_LIST, PUBLISH_DATA, CREATE_ROOM, the home recommend list ----
        routes.put("/rose/api/suit/list", this::suitList);
        routes.put("/rose/api/publish/data", this::publishData);
        routes.put("/rose/api/room/create", this::createRoom);
        routes.put("/rose/api/recommend/list", this::recommendList);
        // ---- end rose main screen
        // ---- rose message lists: friends, follows, greetings received / sent, visitors, notices
        routes.put("/rose/api/friend/list", r -> pageOf(r, peopleRows(account(r).uid, friendPairs, true, "time")));
        routes.put("/rose/api/follow/fans", r -> pageOf(r, peopleRows(account(r).uid, followPairs, false, "time")));
        routes.put("/rose/api/follow/red_list", r -> pageOf(r, peopleRows(account(r).uid, followPairs, true, "time")));
        routes.put("/rose/api/like_me/list", r -> pageOf(r, greetingRows(markSeen(r, "LIKE_ME"), false)));
        routes.put("/rose/api/greet/my_list", r -> pageOf(r, greetingRows(account(r).uid, true)));
        routes.put("/rose/api/recent_visitors", this::recentVisitors);
        routes.put("/rose/api/notice/interactive", r -> pageOf(r, friendApplications(markSeen(r, "INTERACTIVE"))));
        routes.put("/rose/api/notice/system", r -> pageOf(r, systemNoticeRows(markSeen(r, "SYSTEM_NOTICE"))));
        // COMBINE_LIST: the message page's entrances, each with its newest text and unread count
        routes.put("/rose/api/message/combine_list", this::combineList);
        // FRIEND_AGREE (/rose/api/friend/{uid}/agree/{0|1}): accepting an application makes friends
        routes.put("/rose/api/friend/", this::friendAction);
        // ---- end rose message lists
        // ---- the rose chat's friend check / info / remove / block, and greet history
        greetHistoryRoutes();
        // ---- end the rose chat's friend check / info / remove / block
        // ---- daily check-in (CHECK_IN) ----
        routes.put("/api/check_in", this::checkIn);
        // ---- end daily check-in ----
        // ---- trends (TREND_POST) ----
        routes.put("/api/trend/post", this::postTrend);
        routes.put("/api/chat/info", this::singleChatInfo);
        routes.put("/api/intimacy/check", this::intimacyCheck);
        routes.put("/api/intimacy/dialog", this::intimacyDialog);
        routes.put("/api/chat/topic_prompt", this::sendTopicPrompt);
        routes.put("/api/chat/type", r -> {
            account(r);
            r.require("type");
            return "";
        });
        // paid: a chat message to a non-friend (chatWallet) and a gift are paid with coins
        routes.put("/api/chat/wallet", this::chatWallet);
        // WALLET_SEND: count of gift_id to target_uid, paid from the sender's coins at the gift's price; the
        // receiver gets it as other gifts; answers the coins left
        routes.put("/api/gift/wallet_send", r -> {
            Account me = account(r);
            JsonObject gift = giftById(Long.parseLong(r.require("gift_id")));
            long toUid = Long.parseLong(r.require("target_uid"));
            int num = Math.max(1, Integer.parseInt(r.require("count")));
            if (gift == null || toUid == me.uid || accountByUid(toUid) == null) {
                throw new Refusal(ERR_PARAM, "礼物或对象不存在");
            }
            checkVipGift(me, gift);
            JsonObject paid = new JsonObject();
            paid.addProperty("diamond", payCoins(me.uid, gift.get("price").getAsInt() * num));
            countGift(giftWalls, toUid, gift.get("id").getAsLong(), num);
            pushGift(me, toUid, gift, num, 0, r);
            return paid;
        });
        // ---- end trends
        maybeProfileRoutes();
        roseProfileRoutes();
        // ---- notices: the message tab's combined entries (COMBINE, NEWS_CLEAR_UNREAD) ----
        routes.put("/api/message/combine", this::combine);
        routes.put("/api/message/news/clear_unread", r -> {
            markNoticesRead(account(r).uid, "news_account");
            return "";
        });
        // ---- end notices ----
        // ---- blind-date live room ----
        liveRoomRoutes();
        // ---- end blind-date live room
        // ---- recharge packages, rose bills, wallet, withdraw, gifts ----
        walletRoutes();
        // ---- end recharge packages
        // ---- voice room panels ----
        voiceRoomPanelRoutes();
        // ---- end voice room panels
        groupRoutes();
        autoJoinRoutes();
        poolRoutes();
        // ---- the main screen's start-up data (float dialogs, home popups, join-group
        // guide, chat guide and its report, public info) ----
        startupRoutes();
        // ---- end the main screen's start-up data
        // ---- the rose profile editor (USER_INFO with its saved fields, SUBMIT_USER_INFO) ----
        improveRoutes();
        // ---- end the rose profile editor
        avatarReviewRoutes();
        // ---- inside a voice room ----
        voiceRoomRoutes();
        // ---- end inside a voice room
        chatSettingRoutes();
        // ----
        groupSettingRoutes();
        // ----
        giftWallRoutes();
        // ----
        tradeRoutes();
        // ----
        accountRoutes();
        // ----
        messageRoutes();
        // ----
        callRoutes();
        // ----
        roomRoutes();
        // ----
        blindDateRoutes();
        // ----
        moneyRoutes();
        // ----
        socialRoutes();
    }

    /** Starts on loopback; port 0 picks a free port. */
    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- what a test or the start command sets and reads ----

    /** The birthday an account registered, or null. */
    public LocalDate registeredBirthday(long uid) {
        return birthdays.get(uid);
    }

    /** The status of an order ("UNPAID"), or null when there is no such order. */
    public String orderStatus(long orderId) {
        String order = orders.get(orderId);
        return order == null ? null : order.substring(order.lastIndexOf(':') + 1);
    }

    /** The remote config INIT_INFO answers with (InitInfoBean as JSON). */
    public void setInitInfo(String json) {
        initInfo = JsonParser.parseString(json).getAsJsonObject();
    }

    /** The launch-screen ad LAUNCH_SCREEN answers with; a null image means none. */
    public void setLaunchScreen(String image, String schema, String schemaText, long id, int viewTime) {
        if (image == null) {
            launchScreen = null;
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("image", image);
        o.addProperty("schema", schema);
        o.addProperty("schema_text", schemaText);
        o.addProperty("id", id);
        o.addProperty("view_time", viewTime);
        launchScreen = o;
    }

    /** A group the backend knows: its id, IM team id and name; its IM team carries the group id. */
    public void addGroup(long groupId, String imId, String name) {
        JsonObject g = new JsonObject();
        g.addProperty("group_id", groupId);
        g.addProperty("im_id", imId);
        g.addProperty("name", name);
        g.addProperty("member_type", "MEMBER");
        groups.put(String.valueOf(groupId), g);
        com.netease.nimlib.sdk.NimCloud.createTeam(imId, name, "", "{\"group_id\":" + groupId + "}");
    }

    /** A chat room the app can enter (its backend id, IM room id and name). */
    public void addChatRoom(long roomId, long nimRoomId, String name) {
        JsonObject room = new JsonObject();
        room.addProperty("id", roomId);
        room.addProperty("nim_room_id", nimRoomId);
        room.addProperty("name", name);
        chatRooms.put(String.valueOf(roomId), room);
    }

    /** The SMS code last "sent" to the phone, or null. */
    public String codeFor(String phone) {
        SmsCode c = codes.get(phone);
        return c == null ? null : c.code;
    }

    public void setCodeTtlMillis(long millis) {
        codeTtlMillis = millis;
    }

    public Account accountByPhone(String phone) {
        return accountsByPhone.get(phone);
    }

    public Account accountByToken(String token) {
        return token == null ? null : accountsByToken.get(token);
    }

    // ---- work ----

    private void issueCode(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Refusal(ERR_PHONE, "手机号格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(phone, new SmsCode(code, System.currentTimeMillis() + codeTtlMillis));
    }

    /** Checks phone + code (used once); finds or creates the phone's account and opens a session. */
    private Account phoneLogin(Request r) {
        String phone = r.require("phone");
        String code = r.param("verify_code") != null ? r.param("verify_code") : r.require("code");
        SmsCode sent = codes.get(phone);
        if (sent == null || !sent.code.equals(code)) {
            throw new Refusal(ERR_CODE_WRONG, "验证码错误");
        }
        if (System.currentTimeMillis() > sent.expiresAt) {
            codes.remove(phone);
            throw new Refusal(ERR_CODE_EXPIRED, "验证码已过期");
        }
        codes.remove(phone);
        Account account = accountsByPhone.computeIfAbsent(phone, p -> {
            Account a = new Account(nextUid.getAndIncrement());
            a.phone = p;
            return a;
        });
        return startSession(account);
    }

    private Account startSession(Account account) {
        if (account.token != null) {
            accountsByToken.remove(account.token);
        }
        account.token = UUID.randomUUID().toString().replace("-", "");
        accountsByToken.put(account.token, account);
        // the account's IM login (nim_id = uid, nim_token = token) is registered with the IM cloud
        com.netease.nimlib.sdk.NimCloud.registerAccount(String.valueOf(account.uid), account.token);
        publishImProfile(account);
        return account;
    }

    /**
     * Keeps the account's IM profile in the IM cloud, as the backend does at registration, login and
     * each profile change: nickname, avatar (the maybe profile's, else the rose one's), gender (sex 1
     * male; 2, or 0 once registered on the maybe side, female) and the extension with its uid.
     */
    private void publishImProfile(Account account) {
        JsonObject saved = maybeInfos.get(account.uid);
        String avatar = saved != null && saved.has("avatar") ? saved.get("avatar").getAsString()
                : roseProfile(account.uid).avatar;
        com.netease.nimlib.sdk.uinfo.constant.GenderEnum gender = account.sex == 1
                ? com.netease.nimlib.sdk.uinfo.constant.GenderEnum.MALE
                : account.sex == 2 || birthdays.containsKey(account.uid)
                ? com.netease.nimlib.sdk.uinfo.constant.GenderEnum.FEMALE
                : com.netease.nimlib.sdk.uinfo.constant.GenderEnum.UNKNOWN;
        JsonObject extension = new JsonObject();
        extension.addProperty("uid", account.uid);
        com.netease.nimlib.sdk.NimCloud.updateUserInfo(String.valueOf(account.uid), account.nickName, avatar, gender,
                extension.toString());
    }

    /** LOGIN (maybe side): login_type 1 = WeChat (access_token, openid), 3 = one-key, else phone + code. */
    private Object login(Request r) {
        String type = r.param("login_type");
        Account account;
        if ("1".equals(type)) {
            r.require("access_token");
            String openId = r.require("openid");
            account = accountsByOpenId.computeIfAbsent(openId, o -> {
                Account a = new Account(nextUid.getAndIncrement());
                a.openId = o;
                return a;
            });
            startSession(account);
        } else if ("3".equals(type)) {
            // One-key login needs the carrier's service, which is not here.
            throw new Refusal(ERR_UNAVAILABLE, "一键登录不可用");
        } else {
            account = phoneLogin(r);
        }
        JsonObject o = new JsonObject();
        o.addProperty("uid", account.uid);
        o.addProperty("token", account.token);
        o.addProperty("phone", account.phone);
        // new until the registration (REGISTER) is saved
        o.addProperty("is_new", !birthdays.containsKey(account.uid));
        o.addProperty("nim_id", String.valueOf(account.uid));
        o.addProperty("nim_token", account.token);
        // the same IM login as the app's account keeps it (AccountInfo.im_account)
        JsonObject im = new JsonObject();
        im.addProperty("accid", String.valueOf(account.uid));
        im.addProperty("token", account.token);
        o.add("im_account", im);
        return o;
    }

    /** Notices by uid: kind (system_notice, interactive, news_account, ...), content, read. */
    private final Map<Long, java.util.List<String[]>> notices = new ConcurrentHashMap<>();

    /** A notice the backend sends a user (kind as the combined entry names it), unread. */
    public void addNotice(long uid, String kind, String content) {
        if ("system_notice".equals(kind)) {
            // one store of system notices: the one their list reads
            addSystemNotice(uid, content, null);
            return;
        }
        notices.computeIfAbsent(uid, k -> new java.util.concurrent.CopyOnWriteArrayList<>())
                .add(new String[]{kind, content, "0"});
    }

    private void markNoticesRead(long uid, String kind) {
        for (String[] n : notices.getOrDefault(uid, java.util.Collections.emptyList())) {
            if (n[0].equals(kind)) {
                n[2] = "1";
            }
        }
    }

    /** COMBINE: per kind the latest notice and its unread count; unread_count sums them. */
    private Object combine(Request r) {
        JsonObject o = new JsonObject();
        int total = 0;
        long me = account(r).uid;
        for (String[] n : notices.getOrDefault(me, java.util.Collections.emptyList())) {
            JsonObject entry = o.has(n[0]) ? o.getAsJsonObject(n[0]) : new JsonObject();
            int unread = (entry.has("unread") ? entry.get("unread").getAsInt() : 0) + ("0".equals(n[2]) ? 1 : 0);
            total += "0".equals(n[2]) ? 1 : 0;
            entry.addProperty("content", n[1]);
            entry.addProperty("unread", unread);
            o.add(n[0], entry);
        }
        // the system notices: unread since their list was last opened
        java.util.List<Long> times = new java.util.ArrayList<>();
        JsonObject system = new JsonObject();
        for (ListEntry n : roseNotices) {
            if (n.to == me) {
                times.add(n.time);
                system.addProperty("content", n.text);
            }
        }
        if (!times.isEmpty()) {
            system.add("unread", combineEntry(me, "SYSTEM_NOTICE", null, times).get("unread_num"));
            total += system.get("unread").getAsInt();
            o.add("system_notice", system);
        }
        o.addProperty("unread_count", total);
        return o;
    }

    /** The account of the request's token. */
    private Account account(Request r) {
        Account account = accountByToken(r.token);
        if (account == null) {
            throw new Refusal(ERR_NOT_LOGGED_IN, "登录已过期");
        }
        return account;
    }

    /** rose UserInfo: uid, token, need_register, need_sex, user_info. */
    private JsonObject roseUserInfo(Account account) {
        JsonObject nim = new JsonObject();
        nim.addProperty("nim_id", String.valueOf(account.uid));
        nim.addProperty("nim_token", account.token);
        JsonObject dating = new JsonObject();
        dating.addProperty("nick_name", account.nickName);
        JsonObject userInfo = new JsonObject();
        userInfo.add("schema", roseSchema(account));
        userInfo.addProperty("uid", account.uid);
        userInfo.addProperty("phone", account.phone);
        userInfo.addProperty("sex", account.sex);
        userInfo.add("nim", nim);
        userInfo.add("dating_info", dating);
        // user_info always has its friend conditions (the profile editor reads them; USER_INFO fills them)
        userInfo.add("dating_condition", new JsonObject());
        userInfo.add("item", mineRows(account));
        JsonObject o = new JsonObject();
        o.addProperty("uid", account.uid);
        o.addProperty("token", account.token);
        o.addProperty("need_register", account.phone == null);
        o.addProperty("need_sex", account.sex == 0);
        o.add("user_info", userInfo);
        return o;
    }

    // ---- daily check-in (CHECK_IN) ----

    /** Refusal: the account already checked in today. */
    public static final int ERR_CHECKED_IN = 4090;

    /** Per account (uid): the last day checked in and the run of days in a row up to it. */
    private final Map<Long, CheckIns> checkIns = new ConcurrentHashMap<>();

    private static final class CheckIns {
        LocalDate last;
        int days;
    }

    /** The last day uid checked in, or null. */
    public LocalDate lastCheckIn(long uid) {
        CheckIns c = checkIns.get(uid);
        return c == null ? null : c.last;
    }

    /**
     * CHECK_IN: with check_in=1 records today's check-in (once a day per account; a second one is
     * refused) and answers it; without, answers today's check-in still to do, or no result when it
     * is done.
     */
    private Object checkIn(Request r) {
        Account account = account(r);
        LocalDate today = LocalDate.now();
        CheckIns c = checkIns.computeIfAbsent(account.uid, u -> new CheckIns());
        JsonObject o = new JsonObject();
        synchronized (c) {
            boolean doneToday = today.equals(c.last);
            int run = c.last != null && c.last.plusDays(1).equals(today) ? c.days : 0;
            JsonObject result = new JsonObject();
            if ("1".equals(r.param("check_in"))) {
                if (doneToday) {
                    throw new Refusal(ERR_CHECKED_IN, "今天已经签到过了");
                }
                c.last = today;
                c.days = run + 1;
                result.addProperty("checked_in", true);
                result.addProperty("days", c.days);
                result.addProperty("message", "签到成功，已连续签到" + c.days + "天");
            } else {
                if (doneToday) {
                    return o;
                }
                result.addProperty("checked_in", false);
                result.addProperty("days", run + 1);
                result.addProperty("message", "今天是连续签到第" + (run + 1) + "天");
            }
            o.add("check_in_result", result);
        }
        return o;
    }

    // ---- end daily check-in ----

    // ---- main screen ----

    /** maybe UserInfo: the signed-in user's (with the IM account), or the card of the account "uid", with what each saved. */
    private Object userInfoOrCard(Request r) {
        Account me = account(r);
        String uid = r.param("uid");
        Account who = me;
        if (uid != null && !uid.isEmpty() && !uid.equals(String.valueOf(me.uid))) {
            who = null;
            for (Account a : accountsByToken.values()) {
                if (String.valueOf(a.uid).equals(uid)) {
                    who = a;
                }
            }
            if (who == null) {
                throw new Refusal(ERR_NOT_FOUND, "用户不存在");
            }
        }
        JsonObject o = maybeUserInfo(who);
        if (who == me) {
            JsonObject im = new JsonObject();
            im.addProperty("accid", String.valueOf(me.uid));
            im.addProperty("token", me.token);
            o.add("im_account", im);
        }
        return o;
    }

    // ---- end main screen

    // ---- rose profile completion and main screen ----

    /** Per account (uid): the rose profile fields beyond nickname and sex. */
    private final Map<Long, RoseProfile> roseProfiles = new ConcurrentHashMap<>();

    /** Age, city (ad code) and avatar of a rose account. */
    public static final class RoseProfile {
        public volatile int age;
        public volatile String adCode = "";
        public volatile String avatar = "";
    }

    /** The rose profile of uid (empty until the account updates it). */
    public RoseProfile roseProfile(long uid) {
        return roseProfiles.computeIfAbsent(uid, u -> new RoseProfile());
    }

    /** rose SchemaBean: uid, nick_name, sex, age, avatar. */
    private JsonObject roseSchema(Account account) {
        RoseProfile p = roseProfile(account.uid);
        JsonObject schema = new JsonObject();
        schema.addProperty("uid", account.uid);
        schema.addProperty("nick_name", account.nickName);
        schema.addProperty("sex", account.sex);
        schema.addProperty("age", p.age);
        schema.addProperty("avatar", p.avatar);
        schema.addProperty("code", String.valueOf(account.uid));
        schema.addProperty("address", p.adCode);
        schema.addProperty("red", matchmakers.contains(account.uid) ? 1 : 0);
        schema.addProperty("rose", wallet(account.uid).rose);
        return schema;
    }

    /**
     * UPDATE_USER_INFO: each field sent with its "_flag" = 1 is changed (sex 1 or 2, nick_name up to
     * 8 characters, age 18 to 100, current_ad_code, avatar); answers the account's user_info.
     */
    private Object roseUpdateInfo(Request r) {
        Account account = account(r);
        RoseProfile p = roseProfile(account.uid);
        if ("1".equals(r.param("sex_flag"))) {
            int sex = Integer.parseInt(r.require("sex"));
            if (sex != 1 && sex != 2) {
                throw new Refusal(ERR_PARAM, "性别不正确");
            }
            account.sex = sex;
        }
        if ("1".equals(r.param("nick_name_flag"))) {
            String name = r.require("nick_name").trim();
            if (name.isEmpty() || name.length() > 8) {
                throw new Refusal(ERR_PARAM, "昵称需为1到8个字");
            }
            account.nickName = name;
        }
        if ("1".equals(r.param("age_flag"))) {
            int age = Integer.parseInt(r.require("age"));
            if (age < 18 || age > 100) {
                throw new Refusal(ERR_PARAM, "年龄不正确");
            }
            p.age = age;
        }
        if ("1".equals(r.param("current_ad_code_flag"))) {
            p.adCode = r.require("current_ad_code");
        }
        if ("1".equals(r.param("avatar_flag"))) {
            p.avatar = r.require("avatar");
        }
        publishImProfile(account);
        return roseUserInfo(account).get("user_info");
    }

    /** Open blind-date rooms: room id to the host's uid, in opening order. */
    private final Map<Long, Long> roseRooms = java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>());
    private final AtomicLong nextRoomId = new AtomicLong(5001);

    /** The host uid goes live in a new blind-date room; answers its id. */
    public long openRoseRoom(long hostUid) {
        long roomId = nextRoomId.getAndIncrement();
        roseRooms.put(roomId, hostUid);
        startLiveSession(hostUid, roomId);
        return roomId;
    }

    public void closeRoseRoom(long roomId) {
        Long host = roseRooms.remove(roomId);
        JsonObject session = host == null ? null : liveSession(host, roomId);
        if (session != null) {
            session.addProperty("end", System.currentTimeMillis());
        }
    }

    private Account accountByUid(long uid) {
        for (Account a : accountsByPhone.values()) {
            if (a.uid == uid) {
                return a;
            }
        }
        for (Account a : accountsByOpenId.values()) {
            if (a.uid == uid) {
                return a;
            }
        }
        return null;
    }

    /** TOP_RECOMMEND_URL: the open rooms of other hosts, newest first, each with its host's card. */
    private Object roseTopRecommend(Request r) {
        Account me = account(r);
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        synchronized (roseRooms) {
            for (Map.Entry<Long, Long> room : roseRooms.entrySet()) {
                Account host = accountByUid(room.getValue());
                if (host == null || host.uid == me.uid) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("room_id", String.valueOf(room.getKey()));
                o.add("host", roseSchema(host));
                o.addProperty("content_model", "top_recommend");
                list.add(0, o);
            }
        }
        return list;
    }

    /** Uploaded files: id to their bytes. */
    private final Map<Long, byte[]> roseFiles = new ConcurrentHashMap<>();
    private final AtomicLong nextFileId = new AtomicLong(1);

    /** The bytes of an uploaded file, by the url the upload answered, or null. */
    public byte[] uploadedFile(String url) {
        int i = url == null ? -1 : url.lastIndexOf('/');
        return i < 0 ? null : roseFiles.get(Long.parseLong(url.substring(i + 1)));
    }

    /** UploadApi: keeps the (base64) file of a logged-in account; answers its url and size. */
    private Object roseUploadImage(Request r) {
        account(r);
        byte[] bytes;
        try {
            bytes = java.util.Base64.getDecoder().decode(r.require("data"));
        } catch (IllegalArgumentException e) {
            throw new Refusal(ERR_PARAM, "文件内容不正确");
        }
        if (bytes.length == 0) {
            throw new Refusal(ERR_PARAM, "文件为空");
        }
        long id = nextFileId.getAndIncrement();
        roseFiles.put(id, bytes);
        JsonObject o = new JsonObject();
        o.addProperty("url", baseUrl() + "/rose/files/" + id);
        o.addProperty("w", r.param("w") == null ? 0 : Integer.parseInt(r.param("w")));
        o.addProperty("h", r.param("h") == null ? 0 : Integer.parseInt(r.param("h")));
        return o;
    }

    /** INFO_TIPS_URL: asks an account without an avatar to upload one; none otherwise. */
    private Object roseInfoTips(Request r) {
        Account me = account(r);
        if (!roseProfile(me.uid).avatar.isEmpty()) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("content", "上传头像，让更多人认识你");
        o.addProperty("button_desc", "去上传");
        o.addProperty("url", "/me/info/upload_avatar");
        return o;
    }

    // ---- end rose profile completion and main screen

    // ---- rose main screen ----

    /** Matchmaker ("red") accounts: they host blind-date rooms and publish. */
    private final java.util.Set<Long> matchmakers = ConcurrentHashMap.newKeySet();
    /** Per matchmaker (uid): how many posts they may still publish today. */
    private static final int PUBLISH_TIMES = 3;

    /** Makes uid a matchmaker. */
    public void setRoseHost(long uid) {
        matchmakers.add(uid);
    }

    /** SUIT_LIST: the matchmakers of the open rooms other than the caller's, newest room first. */
    private Object suitList(Request r) {
        Account me = account(r);
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        synchronized (roseRooms) {
            for (Map.Entry<Long, Long> room : roseRooms.entrySet()) {
                Account host = accountByUid(room.getValue());
                if (host == null || host.uid == me.uid) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("uid", host.uid);
                o.addProperty("nick_name", host.nickName);
                o.addProperty("avatar", roseProfile(host.uid).avatar);
                o.addProperty("sex", host.sex);
                o.addProperty("role", "红娘");
                o.addProperty("room_id", String.valueOf(room.getKey()));
                list.add(0, o);
            }
        }
        return list;
    }

    /** PUBLISH_DATA: a matchmaker's publish count left; no red dot. */
    private Object publishData(Request r) {
        Account me = account(r);
        JsonObject o = new JsonObject();
        o.addProperty("publish_times", matchmakers.contains(me.uid) ? PUBLISH_TIMES : 0);
        o.addProperty("red_dot", 0);
        o.addProperty("red_dot_desc", "");
        return o;
    }

    /** CREATE_ROOM: a matchmaker opens a room (refused to others); answers its id and call credentials. */
    private Object createRoom(Request r) {
        Account me = account(r);
        if (!matchmakers.contains(me.uid)) {
            throw new Refusal(ERR_PARAM, "只有红娘可以开启房间");
        }
        long roomId = openRoseRoom(me.uid);
        JsonObject o = new JsonObject();
        o.addProperty("room_id", String.valueOf(roomId));
        o.addProperty("title", me.nickName);
        o.addProperty("agora_id", (int) me.uid);
        o.addProperty("agora_token", UUID.randomUUID().toString().replace("-", ""));
        return o;
    }

    /**
     * The home recommend list: the other rose accounts with a nickname ("type" 1: only those of the
     * caller's city), each with the room they host when one is open.
     */
    private Object recommendList(Request r) {
        Account me = account(r);
        boolean sameCity = "1".equals(r.param("type"));
        String myCity = roseProfile(me.uid).adCode;
        java.util.Map<Long, Account> all = new java.util.TreeMap<>();
        for (Account a : accountsByPhone.values()) {
            all.put(a.uid, a);
        }
        for (Account a : accountsByOpenId.values()) {
            all.put(a.uid, a);
        }
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (Account a : all.values()) {
            RoseProfile p = roseProfile(a.uid);
            if (a.uid == me.uid || a.nickName == null || a.nickName.isEmpty()
                    || (sameCity && (myCity.isEmpty() || !myCity.equals(p.adCode)))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("uid", a.uid);
            o.addProperty("nim_id", String.valueOf(a.uid));
            o.addProperty("nick_name", a.nickName);
            o.addProperty("avatar", p.avatar);
            o.addProperty("age", p.age);
            o.addProperty("sex", a.sex);
            o.addProperty("address", p.adCode);
            o.addProperty("red", matchmakers.contains(a.uid) ? 1 : 0);
            synchronized (roseRooms) {
                for (Map.Entry<Long, Long> room : roseRooms.entrySet()) {
                    if (room.getValue() == a.uid) {
                        o.addProperty("room_id", String.valueOf(room.getKey()));
                        o.addProperty("status", "MIKING");
                    }
                }
            }
            list.add(o);
        }
        return list;
    }

    // ---- end rose main screen
    // ---- blind-date live room (its seats, visitors, mic applies; commands pushed to its chat room) ----

    /** Refusal: the room is closed. */
    public static final int ERR_ROOM_CLOSED = 8000;
    /** The IM account the server pushes a room's commands from. */
    public static final String LIVE_SYSTEM_ACCOUNT = "live_system";

    /** Per open room (id): who is in it, who applied for the mic, who sits on the man's and the woman's seat. */
    private static final class LiveRoom {
        final java.util.Set<Long> visitors = new java.util.LinkedHashSet<>();
        final java.util.Set<Long> applies = new java.util.LinkedHashSet<>();
        volatile long man;
        volatile long woman;
    }

    private final Map<Long, LiveRoom> liveRooms = new ConcurrentHashMap<>();

    private void liveRoomRoutes() {
        routes.put("/rose/api/live/room_token", this::liveRoomToken);
        routes.put("/rose/api/live/room_info", r -> liveRoomInfo(openRoom(r), account(r).uid));
        routes.put("/rose/api/live/visitors_num", this::liveVisitorsNum);
        routes.put("/rose/api/live/members", this::liveMembers);
        routes.put("/rose/api/live/apply_mic", this::liveApplyMic);
        routes.put("/rose/api/live/invite", this::liveInvite);
        routes.put("/rose/api/live/change_mic", this::liveChangeMic);
        // ApiUrls.userInfoUrl: /rose/api/room/user/{uid}/info, a user's card in the room
        routes.put("/rose/api/room/user/", r -> {
            account(r);
            String[] parts = r.path.split("/");
            long uid = Long.parseLong(parts[parts.length - 2]);
            if (accountByUid(uid) == null) {
                throw new Refusal(ERR_NOT_FOUND, "用户不存在");
            }
            return liveUser(uid);
        });
        routes.put("/rose/api/live/join", r -> {
            requireHost(r, openRoom(r));
            return null;
        });
    }

    /** The room's id (room_id), refused when it is not open. */
    private long openRoom(Request r) {
        account(r);
        long roomId;
        try {
            roomId = Long.parseLong(r.require("room_id"));
        } catch (NumberFormatException e) {
            throw new Refusal(ERR_PARAM, "房间不存在");
        }
        if (!roseRooms.containsKey(roomId)) {
            liveRooms.remove(roomId);
            throw new Refusal(ERR_ROOM_CLOSED, "直播已结束");
        }
        return roomId;
    }

    private LiveRoom liveRoom(long roomId) {
        return liveRooms.computeIfAbsent(roomId, k -> new LiveRoom());
    }

    private Account requireHost(Request r, long roomId) {
        Account me = account(r);
        if (roseRooms.get(roomId) != me.uid) {
            throw new Refusal(ERR_UNAVAILABLE, "只有主持人可以操作");
        }
        return me;
    }

    /** A user as the room shows them (RoomMember / RoomUserInfo). */
    private JsonObject liveUser(long uid) {
        Account a = accountByUid(uid);
        RoseProfile p = roseProfile(uid);
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("nick_name", a == null ? "" : a.nickName);
        o.addProperty("sex", a == null ? 0 : a.sex);
        o.addProperty("age", p.age);
        o.addProperty("avatar", p.avatar);
        o.addProperty("agora_id", (int) uid);
        o.addProperty("nim_id", String.valueOf(uid));
        o.addProperty("code", uid);
        o.addProperty("address", p.adCode);
        return o;
    }

    /** Enters the room: the caller becomes a visitor; answers the video channel's token and id. */
    private Object liveRoomToken(Request r) {
        long roomId = openRoom(r);
        Account me = account(r);
        boolean isNew = roseRooms.get(roomId) != me.uid && liveRoom(roomId).visitors.add(me.uid);
        if (isNew) {
            cn.lannenia.im.custom.command.EnterRoomAttachment enter = new cn.lannenia.im.custom.command.EnterRoomAttachment();
            enter.uid = me.uid;
            enter.nick_name = me.nickName;
            enter.sex = me.sex;
            enter.avatar = roseProfile(me.uid).avatar;
            pushToRoom(roomId, me.nickName + " 进入了直播间", enter);
        }
        JsonObject o = new JsonObject();
        o.addProperty("room_id", String.valueOf(roomId));
        o.addProperty("agora_id", (int) me.uid);
        o.addProperty("agora_token", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("new_user_rose", roseClaimed.contains(me.uid) ? 0 : 1);
        return o;
    }

    /** The room's seats; friend_ship: whether the viewer (me) is a friend of the host / the man / the woman. */
    private JsonObject liveRoomInfo(long roomId, long me) {
        LiveRoom room = liveRoom(roomId);
        JsonObject o = new JsonObject();
        o.addProperty("room_id", String.valueOf(roomId));
        o.addProperty("category", 1);
        o.add("host", liveUser(roseRooms.get(roomId)));
        com.google.gson.JsonArray members = new com.google.gson.JsonArray();
        for (long uid : new long[]{room.man, room.woman}) {
            if (uid != 0) {
                members.add(liveUser(uid));
            }
        }
        o.add("members", members);
        JsonObject friendShip = new JsonObject();
        friendShip.addProperty("host_fans", areFriends(me, roseRooms.get(roomId)));
        friendShip.addProperty("male_fans", room.man != 0 && areFriends(me, room.man));
        friendShip.addProperty("female_fans", room.woman != 0 && areFriends(me, room.woman));
        o.add("friend_ship", friendShip);
        return o;
    }

    private static int sexOf(Account a) {
        return a == null ? 0 : a.sex;
    }

    private Object liveVisitorsNum(Request r) {
        long roomId = openRoom(r);
        LiveRoom room = liveRoom(roomId);
        JsonObject o = new JsonObject();
        int male = 0, female = 0, maleApply = 0, femaleApply = 0;
        synchronized (room) {
            for (long uid : room.visitors) {
                if (sexOf(accountByUid(uid)) == 1) {
                    male++;
                } else if (sexOf(accountByUid(uid)) == 2) {
                    female++;
                }
            }
            for (long uid : room.applies) {
                if (sexOf(accountByUid(uid)) == 1) {
                    maleApply++;
                } else {
                    femaleApply++;
                }
            }
        }
        o.addProperty("male", male);
        o.addProperty("female", female);
        o.addProperty("male_apply", maleApply);
        o.addProperty("female_apply", femaleApply);
        o.addProperty("chat_room_id", String.valueOf(roomId));
        return o;
    }

    /** type 0: the room's visitors of sex ("male"/"female", else all), applicants first; 1: other accounts of sex; 2: the host's friends, 3: the host's followers. */
    private Object liveMembers(Request r) {
        long roomId = openRoom(r);
        LiveRoom room = liveRoom(roomId);
        String sexParam = r.param("sex");
        int sex = "male".equals(sexParam) ? 1 : "female".equals(sexParam) ? 2 : 0;
        String type = r.param("type") == null ? "0" : r.param("type");
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        int candidates = 0;
        if ("0".equals(type)) {
            synchronized (room) {
                for (long uid : room.visitors) {
                    Account a = accountByUid(uid);
                    if (uid == roseRooms.get(roomId) || uid == room.man || uid == room.woman || (sex != 0 && sexOf(a) != sex)) {
                        continue;
                    }
                    JsonObject o = liveUser(uid);
                    boolean applied = room.applies.contains(uid);
                    o.addProperty("candidate", applied);
                    if (applied) {
                        candidates++;
                        list.add(candidates - 1, o);
                    } else {
                        list.add(o);
                    }
                }
            }
        } else if ("1".equals(type)) {
            for (Account a : accountsByToken.values()) {
                if (a.uid != roseRooms.get(roomId) && !room.visitors.contains(a.uid) && (sex == 0 || a.sex == sex)) {
                    list.add(liveUser(a.uid));
                }
            }
        } else {
            for (JsonObject person : peopleRows(roseRooms.get(roomId), "2".equals(type) ? friendPairs : followPairs, "2".equals(type), "time")) {
                if (sex == 0 || person.get("sex").getAsInt() == sex) {
                    list.add(liveUser(person.get("uid").getAsLong()));
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("visitor_count", room.visitors.size());
        o.addProperty("candidate_count", candidates);
        com.google.gson.JsonArray visitors = new com.google.gson.JsonArray();
        list.forEach(visitors::add);
        o.add("visitors", visitors);
        return o;
    }

    /** A visitor asks to go on the mic; the room is told the apply counts and who applied. */
    private Object liveApplyMic(Request r) {
        long roomId = openRoom(r);
        Account me = account(r);
        LiveRoom room = liveRoom(roomId);
        if (!room.visitors.contains(me.uid) || me.uid == room.man || me.uid == room.woman) {
            throw new Refusal(ERR_PARAM, "不能申请上麦");
        }
        room.applies.add(me.uid);
        cn.lannenia.im.custom.command.ApplyBlindChangeAttachment apply = new cn.lannenia.im.custom.command.ApplyBlindChangeAttachment();
        JsonObject counts = (JsonObject) liveVisitorsNum(r);
        apply.male_total = counts.get("male_apply").getAsInt();
        apply.female_total = counts.get("female_apply").getAsInt();
        apply.male_num = me.sex == 1 ? 1 : 0;
        apply.female_num = me.sex == 1 ? 0 : 1;
        apply.chat_room_id = String.valueOf(roomId);
        apply.apply_user = new cn.lannenia.im.custom.command.ApplyBlindChangeAttachment.ApplyUser();
        apply.apply_user.uid = me.uid;
        apply.apply_user.sex = me.sex;
        apply.apply_user.nick_name = me.nickName;
        apply.apply_user.avatar = roseProfile(me.uid).avatar;
        pushToRoom(roomId, "", apply);
        return null;
    }

    /** The host invites uid (or each of uids): one who applied goes on the free seat of their sex. */
    private Object liveInvite(Request r) {
        long roomId = openRoom(r);
        requireHost(r, roomId);
        String uids = r.param("uids") != null ? r.param("uids") : r.require("uid");
        for (String uid : uids.split(",")) {
            long who = Long.parseLong(uid.trim());
            if (liveRoom(roomId).applies.contains(who)) {
                upMic(roomId, who);
            } else {
                pushMicCommand(roomId, who, "chat_room_invite_mike_command");
            }
        }
        return null;
    }

    private void upMic(long roomId, long uid) {
        LiveRoom room = liveRoom(roomId);
        boolean man = sexOf(accountByUid(uid)) == 1;
        synchronized (room) {
            if ((man ? room.man : room.woman) != 0) {
                throw new Refusal(ERR_UNAVAILABLE, "麦上已有嘉宾");
            }
            if (man) {
                room.man = uid;
            } else {
                room.woman = uid;
            }
            room.applies.remove(uid);
        }
        pushMicCommand(roomId, uid, "chat_room_up_mike_command");
    }

    /** status 1: the host puts uid on the mic; 0: the host or uid themselves takes uid off it. */
    private Object liveChangeMic(Request r) {
        long roomId = openRoom(r);
        Account me = account(r);
        long uid = Long.parseLong(r.require("uid"));
        if ("1".equals(r.param("status"))) {
            requireHost(r, roomId);
            if (!liveRoom(roomId).applies.contains(uid)) {
                throw new Refusal(ERR_PARAM, "该用户没有申请上麦");
            }
            upMic(roomId, uid);
            return null;
        }
        if (uid != me.uid) {
            requireHost(r, roomId);
        }
        LiveRoom room = liveRoom(roomId);
        synchronized (room) {
            if (room.man == uid) {
                room.man = 0;
            } else if (room.woman == uid) {
                room.woman = 0;
            } else {
                return null;
            }
        }
        pushMicCommand(roomId, uid, uid == me.uid ? "chat_room_down_mike_command" : "chat_room_host_down_mike_command");
        return null;
    }

    private void pushMicCommand(long roomId, long uid, String type) {
        Account a = accountByUid(uid);
        cn.lannenia.im.custom.command.RoomUserInfoAttachment user = new cn.lannenia.im.custom.command.RoomUserInfoAttachment();
        user.setType(type);
        user.uid = uid;
        user.nick_name = a == null ? "" : a.nickName;
        user.sex = sexOf(a);
        user.avatar = roseProfile(uid).avatar;
        user.chat_room_id = String.valueOf(roomId);
        pushToRoom(roomId, "", user);
    }

    /** Sends a command (custom message) into the room's chat room from the server's IM account. */
    private void pushToRoom(long roomId, String content, cn.lannenia.im.custom.IAttachmentBean bean) {
        String room = String.valueOf(roomId);
        com.netease.nimlib.sdk.NimCloud.registerAccount(LIVE_SYSTEM_ACCOUNT, LIVE_SYSTEM_ACCOUNT);
        com.netease.nimlib.sdk.NimCloud.enterChatRoom(room, LIVE_SYSTEM_ACCOUNT, new HashMap<>());
        com.netease.nimlib.sdk.NimCloud.send(com.netease.nimlib.sdk.NimCloud.createMessage(LIVE_SYSTEM_ACCOUNT, room,
                com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.ChatRoom, com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.custom,
                content, new cn.lannenia.im.custom.CommandAttachment(bean, 0)));
    }

    // ---- end blind-date live room

    // ---- recharge packages, rose bills, wallet, withdraw, gifts ----
    // Amounts of money are in fen (1/100 yuan). Orders for packages go through CREATE_ORDER and stay
    // unpaid, so nothing here adds roses, VIP days or money from a purchase.

    /** Refusal: the rose balance does not cover a gift. */
    public static final int ERR_ROSE_NOT_ENOUGH = 4060;
    /** Refusal: a withdrawal below the minimum, above the balance, or to an unbound channel. */
    public static final int ERR_WITHDRAW = 4061;
    /** Least money (fen) a withdrawal takes. */
    public static final int WITHDRAW_MIN = 1000;
    /** Money (fen) one received rose is worth when exchanged. */
    public static final int FEN_PER_ROSE = 10;

    /** Rose and money balances of an account, its bills (newest first) and withdraw bindings. */
    public static final class RoseWallet {
        public volatile int rose;
        /** Roses received as gifts, not yet exchanged into money. */
        public volatile int exchangeRose;
        public volatile int money;
        public volatile int pendingMoney;
        public volatile String alipayAccount;
        public volatile boolean wxBound;
        final java.util.List<JsonObject> bills = new java.util.ArrayList<>();
        /** Live sessions hosted, oldest first: room_id, start and end (ms, 0 while live), income (roses). */
        public final java.util.List<JsonObject> liveSessions = new java.util.ArrayList<>();
    }

    private Object billPage(Request r, boolean moneyOnly) {
        RoseWallet w = wallet(account(r).uid);
        int index = Math.max(1, Integer.parseInt(r.require("p_index")));
        int size = Math.max(1, Integer.parseInt(r.require("p_size")));
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        synchronized (w.bills) {
            for (JsonObject bill : w.bills) {
                if (!moneyOnly || bill.get("money").getAsInt() != 0) {
                    all.add(bill);
                }
            }
        }
        int from = Math.min(all.size(), (index - 1) * size);
        int to = Math.min(all.size(), from + size);
        JsonObject page = new JsonObject();
        page.addProperty("page_index", index);
        page.addProperty("page_size", size);
        page.addProperty("total", all.size());
        page.addProperty("total_page", (all.size() + size - 1) / size);
        page.addProperty("has_next", to < all.size());
        page.add("content", GSON.toJsonTree(all.subList(from, to)));
        return page;
    }

    private final Map<Long, RoseWallet> wallets = new ConcurrentHashMap<>();

    /** The wallet of uid (empty until something happens to it). */
    public RoseWallet wallet(long uid) {
        return wallets.computeIfAbsent(uid, u -> new RoseWallet());
    }

    private static String yuan(int fen) {
        return String.format(java.util.Locale.ROOT, "%d.%02d", fen / 100, fen % 100);
    }

    private static void addBill(RoseWallet w, String type, String title, int rose, int money) {
        JsonObject bill = new JsonObject();
        bill.addProperty("type", type);
        bill.addProperty("title", title);
        bill.addProperty("rose", (rose > 0 ? "+" : "") + rose);
        bill.addProperty("money", money);
        bill.addProperty("money_show", yuan(money));
        bill.addProperty("create_time", System.currentTimeMillis() / 1000);
        synchronized (w.bills) {
            w.bills.add(0, bill);
        }
    }

    /** A package on sale: rose packages give to_rose roses, VIP packages days of VIP. */
    private static JsonObject rechargePackage(long id, String name, int price, int toRose, int days, String tag) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("price", price);
        o.addProperty("price_show", yuan(price));
        o.addProperty("to_rose", toRose);
        o.addProperty("days", days);
        o.addProperty("price_per_day", days > 0 ? yuan(price / days) : "");
        o.addProperty("tag", tag);
        return o;
    }

    private static final JsonObject[] ROSE_PACKAGES = {
        rechargePackage(101, "", 600, 6, 0, ""), rechargePackage(102, "", 3000, 30, 0, "RCMD"), rechargePackage(103, "", 9800, 98, 0, "")};
    private static final JsonObject[] VIP_PACKAGES = {
        rechargePackage(201, "1个月", 3000, 0, 30, ""), rechargePackage(202, "3个月", 6900, 0, 90, "RCMD")};

    /** A gift in the catalogue: id, name, price in roses, type NORMAL or VIP. */
    private static JsonObject catalogueGift(long id, String name, int price, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("price", price);
        o.addProperty("min_num", 1);
        o.addProperty("type", type);
        return o;
    }

    private static final JsonObject[] GIFT_CATALOGUE = {
        catalogueGift(1, "玫瑰", 1, "NORMAL"), catalogueGift(2, "爱心", 5, "NORMAL"), catalogueGift(3, "钻戒", 99, "VIP")};

    private static JsonObject giftById(long id) {
        for (JsonObject g : GIFT_CATALOGUE) {
            if (g.get("id").getAsLong() == id) {
                return g;
            }
        }
        return null;
    }

    private void walletRoutes() {
        // RECHARGE_LIST: the packages on sale and the balance
        routes.put("/rose/api/recharge/list", r -> {
            RoseWallet w = wallet(account(r).uid);
            JsonObject o = new JsonObject();
            o.addProperty("rose_balance", w.rose);
            o.add("roses", GSON.toJsonTree(ROSE_PACKAGES));
            o.add("vips", GSON.toJsonTree(VIP_PACKAGES));
            o.addProperty("promotion_desc", "");
            return o;
        });
        // ROSE_BILL_LIST: one page (p_index from 1, p_size) of the account's bills, newest first
        routes.put("/rose/api/bill/list", r -> billPage(r, false));
        // WALLET_BILL_LIST: the same, of the bills that moved money
        routes.put("/rose/api/wallet/bill/list", r -> billPage(r, true));
        // PLAY_LIVE_DETAIL: the host's live sessions (all under month rows, or of one month yyyyMM), newest first
        routes.put("/rose/api/wallet/live_detail", r -> liveDetail(wallet(account(r).uid), r.param("month")));
        // WALLET_INFO
        routes.put("/rose/api/wallet/info", r -> {
            RoseWallet w = wallet(account(r).uid);
            JsonObject o = new JsonObject();
            o.addProperty("rose", w.rose);
            o.addProperty("exchange_rose", w.exchangeRose);
            o.addProperty("money", w.money);
            o.addProperty("pending_money", w.pendingMoney);
            o.addProperty("money_show", yuan(w.money));
            o.addProperty("pending_money_show", yuan(w.pendingMoney));
            return o;
        });
        // WALLET_EXCHANGE: every received rose becomes FEN_PER_ROSE fen
        routes.put("/rose/api/wallet/exchange", r -> {
            RoseWallet w = wallet(account(r).uid);
            synchronized (w) {
                int roses = w.exchangeRose;
                if (roses <= 0) {
                    throw new Refusal(ERR_PARAM, "没有可兑换的玫瑰");
                }
                w.exchangeRose = 0;
                w.money += roses * FEN_PER_ROSE;
                addBill(w, "ExchangeRose", "玫瑰兑换", -roses, roses * FEN_PER_ROSE);
            }
            return "ok";
        });
        // WITHDRAW_INFO: the balance, the minimum and which channels are bound
        routes.put("/rose/api/withdraw/info", r -> {
            RoseWallet w = wallet(account(r).uid);
            JsonObject o = new JsonObject();
            o.addProperty("money", w.money);
            o.addProperty("money_show", yuan(w.money));
            o.addProperty("withdraw_money_show", yuan(w.money));
            o.addProperty("tax_money_show", yuan(0));
            o.addProperty("fee_money_show", yuan(0));
            o.addProperty("low_money_limit", WITHDRAW_MIN);
            o.addProperty("low_money_limit_show", yuan(WITHDRAW_MIN));
            o.addProperty("wx", w.wxBound);
            o.addProperty("alipay", w.alipayAccount != null);
            return o;
        });
        // WITHDRAW: channel "wxpay" or "alipay", money in fen; the money waits for review (pending)
        routes.put("/rose/api/withdraw", r -> {
            RoseWallet w = wallet(account(r).uid);
            String channel = r.require("channel");
            int money = Integer.parseInt(r.require("money"));
            synchronized (w) {
                boolean bound = "wxpay".equals(channel) ? w.wxBound : "alipay".equals(channel) && w.alipayAccount != null;
                if (!bound) {
                    throw new Refusal(ERR_WITHDRAW, "请先绑定提现账户");
                }
                if (money < WITHDRAW_MIN || money > w.money) {
                    throw new Refusal(ERR_WITHDRAW, "提现金额不正确");
                }
                w.money -= money;
                w.pendingMoney += money;
                addBill(w, "Withdraw", "提现", 0, -money);
            }
            return "ok";
        });
        // WITHDRAW_BIND: name and id card, with an Alipay account or a WeChat auth code
        routes.put("/rose/api/withdraw/bind", r -> {
            RoseWallet w = wallet(account(r).uid);
            r.require("name");
            r.require("id_card");
            String code = r.param("code");
            if (code != null && !code.isEmpty()) {
                w.wxBound = true;
            } else {
                w.alipayAccount = r.require("account");
            }
            return "ok";
        });
        // GIFT_CONFIG: the gift catalogue and the sender's roses
        routes.put("/rose/api/gift/config", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("rose", wallet(account(r).uid).rose);
            com.google.gson.JsonArray normal = new com.google.gson.JsonArray();
            com.google.gson.JsonArray vip = new com.google.gson.JsonArray();
            for (JsonObject g : GIFT_CATALOGUE) {
                ("VIP".equals(g.get("type").getAsString()) ? vip : normal).add(g);
            }
            o.add("normal", normal);
            o.add("vip", vip);
            return o;
        });
        // GIFT_SEND: num of gift_id to to_uid; the sender's roses pay for it, the receiver can exchange them
        routes.put("/rose/api/gift/send", r -> {
            Account me = account(r);
            JsonObject gift = giftById(Long.parseLong(r.require("gift_id")));
            long toUid = Long.parseLong(r.require("to_uid"));
            int num = Math.max(1, Integer.parseInt(r.require("num")));
            if (gift == null || toUid == me.uid || accountByUid(toUid) == null) {
                throw new Refusal(ERR_PARAM, "礼物或对象不存在");
            }
            checkVipGift(me, gift);
            int cost = gift.get("price").getAsInt() * num;
            String place = "LIVE_ROOM".equals(r.param("type")) ? "Room" : "Chat";
            RoseWallet mine = wallet(me.uid);
            synchronized (mine) {
                if (mine.rose < cost) {
                    throw new Refusal(ERR_ROSE_NOT_ENOUGH, "玫瑰不足，请先充值");
                }
                mine.rose -= cost;
                addBill(mine, place + "GiveTip", "送出" + gift.get("name").getAsString(), -cost, 0);
            }
            giftedRoses.merge(toUid + ":" + me.uid, cost, Integer::sum);
            RoseWallet theirs = wallet(toUid);
            synchronized (theirs) {
                theirs.exchangeRose += cost;
                addBill(theirs, place + "GetTip", "收到" + gift.get("name").getAsString(), cost, 0);
            }
            pushGift(me, toUid, gift, num, cost, r);
            JsonObject o = new JsonObject();
            o.addProperty("rose", mine.rose);
            o.addProperty("num", num);
            return o;
        });
    }

    // ---- end recharge packages
    // ---- rose message lists ----
    /** "a:b" pairs, a's friends (both ways) / a follows b / b applied to be a's friend. */
    private final java.util.Set<String> friendPairs = ConcurrentHashMap.newKeySet();
    private final java.util.Set<String> followPairs = ConcurrentHashMap.newKeySet();
    private final java.util.Set<String> applyPairs = ConcurrentHashMap.newKeySet();
    /** Pair -> when it started (ms). */
    private final Map<String, Long> pairTimes = new ConcurrentHashMap<>();
    /** Greetings, visits and system notices, oldest first. */
    private final java.util.List<ListEntry> greetings = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final java.util.List<ListEntry> visits = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final java.util.List<ListEntry> roseNotices = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static final int PAGE_SIZE = 20;
    /** "uid:ENTRANCE" -> when the account last opened that list. */
    private final Map<String, Long> listSeenAt = new ConcurrentHashMap<>();

    private static final class ListEntry {
        final long from;
        final long to;
        final String text;
        final String url;
        final long time = System.currentTimeMillis();

        ListEntry(long from, long to, String text, String url) {
            this.from = from;
            this.to = to;
            this.text = text;
            this.url = url;
        }
    }

    /** Two users become friends (and the application between them is settled). */
    public void makeFriends(long a, long b) {
        friendPairs.add(a + ":" + b);
        friendPairs.add(b + ":" + a);
        pairTimes.put(a + ":" + b, System.currentTimeMillis());
        pairTimes.put(b + ":" + a, System.currentTimeMillis());
        applyPairs.remove(a + ":" + b);
        applyPairs.remove(b + ":" + a);
    }

    public boolean areFriends(long a, long b) {
        return friendPairs.contains(a + ":" + b);
    }

    /** from follows to. */
    public void follow(long from, long to) {
        followPairs.add(from + ":" + to);
        pairTimes.put(from + ":" + to, System.currentTimeMillis());
    }

    /** from asks to be to's friend (an interactive notice of to). */
    public void applyFriend(long from, long to) {
        applyPairs.add(to + ":" + from);
        pairTimes.put(to + ":" + from, System.currentTimeMillis());
    }

    /** A greeting from one user to another. */
    public void greet(long from, long to, String text) {
        greetings.add(new ListEntry(from, to, text, null));
    }

    /** Visitor opened owner's profile. */
    public void visit(long visitor, long owner) {
        visits.add(new ListEntry(visitor, owner, null, null));
    }

    /** A system notice to a user, with an optional link. */
    public void addSystemNotice(long uid, String content, String url) {
        roseNotices.add(new ListEntry(0, uid, content, url));
    }

    /** The account of the request; its list of this entrance counts as read from now. */
    private long markSeen(Request r, String entrance) {
        long me = account(r).uid;
        listSeenAt.put(me + ":" + entrance, System.currentTimeMillis());
        return me;
    }

    /** One combine_list entry: the newest text and how many came after the list was last opened. */
    private JsonObject combineEntry(long me, String type, String lastMsg, java.util.List<Long> times) {
        long seen = listSeenAt.getOrDefault(me + ":" + type, 0L);
        int unread = 0;
        for (long t : times) {
            if (t > seen) {
                unread++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("type_enum", type);
        o.addProperty("last_msg", lastMsg == null ? "" : lastMsg);
        o.addProperty("unread_num", unread);
        return o;
    }

    /** COMBINE_LIST. */
    private Object combineList(Request r) {
        long me = account(r).uid;
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        java.util.List<Long> times = new java.util.ArrayList<>();
        String last = null;
        for (ListEntry n : roseNotices) {
            if (n.to == me) {
                times.add(n.time);
                last = n.text;
            }
        }
        list.add(combineEntry(me, "SYSTEM_NOTICE", last, times));
        times = new java.util.ArrayList<>();
        last = null;
        for (JsonObject apply : peopleRows(me, applyPairs, true, "time")) {
            times.add(apply.get("time").getAsLong());
            last = last == null ? apply.get("nick_name").getAsString() : last;
        }
        list.add(combineEntry(me, "INTERACTIVE", last, times));
        times = new java.util.ArrayList<>();
        last = null;
        for (ListEntry g : greetings) {
            if (g.to == me) {
                times.add(g.time);
                last = g.text;
            }
        }
        list.add(combineEntry(me, "LIKE_ME", last, times));
        times = new java.util.ArrayList<>();
        for (ListEntry v : visits) {
            if (v.to == me) {
                times.add(v.time);
            }
        }
        list.add(combineEntry(me, "VISITOR", null, times));
        int total = 0;
        for (JsonElement e : list) {
            total += e.getAsJsonObject().get("unread_num").getAsInt();
        }
        JsonObject o = new JsonObject();
        o.addProperty("total_num", total);
        o.add("combine_list", list);
        return o;
    }

    /** A user as the lists show them (BasePerson fields). */
    private JsonObject personRow(long uid) {
        Account a = accountByUid(uid);
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("nick_name", a == null ? "" : a.nickName);
        o.addProperty("sex", a == null ? 0 : a.sex);
        o.addProperty("nim_id", String.valueOf(uid));
        if (a != null) {
            RoseProfile p = roseProfile(uid);
            o.addProperty("age", p.age);
            o.addProperty("avatar", p.avatar);
        }
        return o;
    }

    /** The other side of each pair of me in set, newest first (mine = I am the pair's first). */
    private java.util.List<JsonObject> peopleRows(long me, java.util.Set<String> set, boolean mine, String timeKey) {
        java.util.List<String> pairs = new java.util.ArrayList<>();
        for (String pair : set) {
            String[] ab = pair.split(":");
            if (Long.parseLong(ab[mine ? 0 : 1]) == me) {
                pairs.add(pair);
            }
        }
        pairs.sort((x, y) -> Long.compare(pairTimes.getOrDefault(y, 0L), pairTimes.getOrDefault(x, 0L)));
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (String pair : pairs) {
            String[] ab = pair.split(":");
            JsonObject o = personRow(Long.parseLong(ab[mine ? 1 : 0]));
            o.addProperty(timeKey, pairTimes.getOrDefault(pair, 0L));
            rows.add(o);
        }
        return rows;
    }

    /** One row per other user (received: senders, sent: receivers), newest first, with the last text. */
    private java.util.List<JsonObject> greetingRows(long me, boolean sent) {
        Map<Long, JsonObject> rows = new java.util.LinkedHashMap<>();
        for (int i = greetings.size() - 1; i >= 0; i--) {
            ListEntry g = greetings.get(i);
            if ((sent ? g.from : g.to) != me) {
                continue;
            }
            long other = sent ? g.to : g.from;
            JsonObject row = rows.get(other);
            if (row == null) {
                row = personRow(other);
                row.addProperty("time", g.time);
                row.addProperty("last_msg", g.text);
                row.addProperty("un_read_num", 0);
                rows.put(other, row);
            }
            if (!sent) {
                row.addProperty("un_read_num", row.get("un_read_num").getAsInt() + 1);
            }
        }
        return new java.util.ArrayList<>(rows.values());
    }

    private java.util.List<JsonObject> friendApplications(long me) {
        java.util.List<JsonObject> rows = peopleRows(me, applyPairs, true, "time");
        for (JsonObject row : rows) {
            row.addProperty("type", "APPLY_FRIEND");
            row.addProperty("already_agree", 0);
        }
        return rows;
    }

    private java.util.List<JsonObject> systemNoticeRows(long me) {
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (int i = roseNotices.size() - 1; i >= 0; i--) {
            ListEntry n = roseNotices.get(i);
            if (n.to == me) {
                JsonObject o = new JsonObject();
                o.addProperty("uid", n.to);
                o.addProperty("content", n.text);
                o.addProperty("url", n.url);
                o.addProperty("create_time", n.time);
                rows.add(o);
            }
        }
        return rows;
    }

    private static int pageParam(Request r) {
        String page = r.param("page");
        return page == null || page.isEmpty() ? 1 : Math.max(1, Integer.parseInt(page));
    }

    /** One page (BasePageBean: page_index, page_size, total, has_next, content). */
    private JsonObject pageOf(Request r, java.util.List<JsonObject> rows) {
        int page = pageParam(r);
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(rows.size(), from + PAGE_SIZE);
        com.google.gson.JsonArray content = new com.google.gson.JsonArray();
        rows.subList(from, to).forEach(content::add);
        JsonObject o = new JsonObject();
        o.addProperty("page_index", page);
        o.addProperty("page_size", PAGE_SIZE);
        o.addProperty("total", rows.size());
        o.addProperty("has_next", to < rows.size());
        o.add("content", content);
        return o;
    }

    /** RECENT_VISITORS: each visitor once, newest visit first; not_showing_num = visitors after this page. */
    private Object recentVisitors(Request r) {
        long me = markSeen(r, "VISITOR");
        Map<Long, JsonObject> rows = new java.util.LinkedHashMap<>();
        for (int i = visits.size() - 1; i >= 0; i--) {
            ListEntry v = visits.get(i);
            if (v.to == me && !rows.containsKey(v.from)) {
                JsonObject row = personRow(v.from);
                row.addProperty("time", v.time);
                rows.put(v.from, row);
            }
        }
        JsonObject page = pageOf(r, new java.util.ArrayList<>(rows.values()));
        int shown = page.get("page_index").getAsInt() * PAGE_SIZE;
        JsonObject o = new JsonObject();
        o.addProperty("has_next", page.get("has_next").getAsBoolean());
        o.addProperty("not_showing_num", Math.max(0, rows.size() - shown));
        o.add("visitors", page.get("content"));
        return o;
    }

    /** /rose/api/friend/{uid}/agree/{1|0}: accepting an application to me makes us friends. */
    private Object friendAction(Request r) {
        long me = account(r).uid;
        String[] parts = r.path.substring("/rose/api/friend/".length()).split("/");
        if (parts.length < 2) {
            throw new Refusal(ERR_NOT_FOUND, "no such path: " + r.path);
        }
        long other = Long.parseLong(parts[0]);
        if ("agree".equals(parts[1])) {
            if (!applyPairs.contains(me + ":" + other)) {
                throw new Refusal(ERR_PARAM, "没有好友申请");
            }
            if (parts.length < 3 || "1".equals(parts[2])) {
                makeFriends(me, other);
            } else {
                applyPairs.remove(me + ":" + other);
            }
            return null;
        }
        return friendRelation(r, me, other, parts[1]);
    }
    // ---- end rose message lists
    // ---- maybe profile (profile, edit, labels, voice signature, audio scenes) ----
    /** Uploaded files (UPLOAD_FILE) by id. */
    private final Map<Long, byte[]> maybeFiles = new ConcurrentHashMap<>();
    private final AtomicLong nextMaybeFileId = new AtomicLong(1);

    /** What each user filled in on the edit screen (UserInfo fields), by uid. */
    private final Map<Long, JsonObject> maybeInfos = new ConcurrentHashMap<>();
    /** "uid:target" of each like and of each pick-up. */
    private final java.util.Set<String> likePairs = ConcurrentHashMap.newKeySet();
    private final java.util.Set<String> pickUpPairs = ConcurrentHashMap.newKeySet();
    /** When each like ("uid:target") was given. */
    private final Map<String, Long> likeTimes = new ConcurrentHashMap<>();
    /** The labels the label picker offers, and how many a user may pick. */
    private volatile java.util.List<String> labelTitles = java.util.Arrays.asList("旅行", "美食", "电影", "音乐", "健身", "摄影");
    private volatile int maxLabels = 3;

    private void maybeProfileRoutes() {
        routes.put("/api/upload/file", this::uploadFile);
        routes.put("/api/user/profile", this::maybeProfile);
        routes.put("/api/user/update_info", r -> {
            Account me = account(r);
            JsonObject sent = JsonParser.parseString(r.require("user_info")).getAsJsonObject();
            JsonObject info = maybeInfos.computeIfAbsent(me.uid, u -> new JsonObject());
            for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
                if (!e.getValue().isJsonNull() && !"uid".equals(e.getKey()) && !"sex".equals(e.getKey())) {
                    info.add(e.getKey(), e.getValue());
                }
            }
            if (info.has("nick_name")) {
                me.nickName = info.get("nick_name").getAsString();
            }
            publishImProfile(me);
            return maybeUserInfo(me);
        });
        routes.put("/api/user/label_list", r -> {
            account(r);
            com.google.gson.JsonArray labels = new com.google.gson.JsonArray();
            for (String title : labelTitles) {
                JsonObject label = new JsonObject();
                label.addProperty("title", title);
                labels.add(label);
            }
            JsonObject o = new JsonObject();
            o.add("labels", labels);
            o.addProperty("max_selected_cnt", maxLabels);
            return o;
        });
        routes.put("/api/relation/like", r -> {
            Account me = account(r);
            long target = profileTarget(r).uid;
            if ("1".equals(r.require("like_status"))) {
                likePairs.add(me.uid + ":" + target);
                likeTimes.put(me.uid + ":" + target, System.currentTimeMillis());
            } else {
                likePairs.remove(me.uid + ":" + target);
            }
            JsonObject o = new JsonObject();
            o.addProperty("like_status", likeStatus(me.uid, target));
            return o;
        });
        routes.put("/api/relation/pick_up", r -> {
            Account me = account(r);
            pickUpPairs.add(me.uid + ":" + profileTarget(r).uid);
            JsonObject o = new JsonObject();
            o.addProperty("has_pick_up_task", true);
            return o;
        });
        routes.put("/api/audio_fate/scenes", r -> {
            account(r);
            int page = r.param("page") == null ? 1 : Integer.parseInt(r.param("page"));
            int size = 20;
            com.google.gson.JsonArray content = new com.google.gson.JsonArray();
            for (int i = (page - 1) * size; i < Math.min(audioScenes.size(), page * size); i++) {
                JsonObject item = new JsonObject();
                item.addProperty("id", audioScenes.get(i).get("id").getAsLong());
                item.addProperty("name", audioScenes.get(i).get("short_name").getAsString());
                content.add(item);
            }
            JsonObject o = new JsonObject();
            o.add("content", content);
            o.addProperty("has_next", audioScenes.size() > page * size);
            return o;
        });
        routes.put("/api/audio_fate/scene_details", r -> {
            account(r);
            return audioScene(Long.parseLong(r.require("scene_id")));
        });
        routes.put("/api/audio_fate/save", r -> {
            Account me = account(r);
            audioScene(Long.parseLong(r.require("scene_id")));
            JsonObject fate = new JsonObject();
            fate.addProperty("scene_id", Long.parseLong(r.require("scene_id")));
            fate.addProperty("topic_id", Long.parseLong(r.require("topic_id")));
            fate.addProperty("duration", Long.parseLong(r.require("duration")));
            fate.addProperty("url", r.require("url"));
            audioFates.computeIfAbsent(me.uid, u -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(fate);
            return "ok";
        });
        routes.put("/api/trend/user_list", r -> {
            long me = account(r).uid;
            long target = profileTarget(r).uid;
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            for (JsonObject trend : publishedTrends) {
                if (trend.get("uid").getAsLong() == target) {
                    list.add(trendFor(trend, me));
                }
            }
            // newest first
            com.google.gson.JsonArray newest = new com.google.gson.JsonArray();
            for (int i = list.size() - 1; i >= 0; i--) {
                newest.add(list.get(i));
            }
            return newest;
        });
    }

    /** Whether uid likes target. */
    public boolean likesUser(long uid, long target) {
        return likePairs.contains(uid + ":" + target);
    }

    /** Audio-fate scenes (id, short_name, max_duration, topic_examples), and each user's saved clips. */
    private final java.util.List<JsonObject> audioScenes = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<Long, java.util.List<JsonObject>> audioFates = new ConcurrentHashMap<>();

    /** Adds an audio-fate scene with its example topics (ids 1, 2, ... within the scene); answers its id. */
    public long addAudioScene(String name, String... topics) {
        long id = audioScenes.size() + 1;
        JsonObject scene = new JsonObject();
        scene.addProperty("id", id);
        scene.addProperty("short_name", name);
        scene.addProperty("max_duration", 60000);
        com.google.gson.JsonArray examples = new com.google.gson.JsonArray();
        for (int i = 0; i < topics.length; i++) {
            JsonObject topic = new JsonObject();
            topic.addProperty("id", i + 1);
            topic.addProperty("content", topics[i]);
            examples.add(topic);
        }
        scene.add("topic_examples", examples);
        audioScenes.add(scene);
        return id;
    }

    /** The audio-fate clips a user saved (scene_id, topic_id, duration, url), oldest first. */
    public java.util.List<JsonObject> savedFates(long uid) {
        return audioFates.getOrDefault(uid, java.util.Collections.emptyList());
    }

    private JsonObject audioScene(long id) {
        for (JsonObject scene : audioScenes) {
            if (scene.get("id").getAsLong() == id) {
                return scene;
            }
        }
        throw new Refusal(ERR_NOT_FOUND, "场景不存在");
    }

    /** The labels the picker offers and the most a user may pick. */
    public void setLabels(java.util.List<String> titles, int max) {
        labelTitles = new java.util.ArrayList<>(titles);
        maxLabels = max;
    }

    /** A user's info as the edit screen saved it (null: nothing saved yet). */
    public JsonObject savedMaybeInfo(long uid) {
        return maybeInfos.get(uid);
    }

    /** Sets fields of a user's info as if the user had saved them (a test's other user). */
    public void setMaybeInfo(long uid, String json) {
        JsonObject info = maybeInfos.computeIfAbsent(uid, u -> new JsonObject());
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            info.add(e.getKey(), e.getValue());
        }
    }

    /** The account named by "target_uid". */
    private Account profileTarget(Request r) {
        Account who = accountByUid(Long.parseLong(r.require("target_uid")));
        if (who == null) {
            throw new Refusal(ERR_NOT_FOUND, "用户不存在");
        }
        return who;
    }

    /** 0 not liked, 1 liked by uid, 2 liked each other. */
    private int likeStatus(long uid, long target) {
        if (!likePairs.contains(uid + ":" + target)) {
            return 0;
        }
        return likePairs.contains(target + ":" + uid) ? 2 : 1;
    }

    /** maybe UserInfo of an account: uid, nick name, sex, then what the user saved. */
    private JsonObject maybeUserInfo(Account who) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", who.uid);
        o.addProperty("nick_name", who.nickName);
        o.addProperty("sex", who.sex);
        JsonObject saved = maybeInfos.get(who.uid);
        if (saved != null) {
            for (Map.Entry<String, JsonElement> e : saved.entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
        }
        if (who.token != null) {
            JsonObject im = new JsonObject();
            im.addProperty("accid", String.valueOf(who.uid));
            o.add("im_account", im);
        }
        return o;
    }

    /** USER_PROFILE: a user's profile as the viewer sees it: info (need_user_info=1) and relation. */
    private Object maybeProfile(Request r) {
        Account me = account(r);
        Account who = profileTarget(r);
        JsonObject relation = new JsonObject();
        int status = likeStatus(me.uid, who.uid);
        relation.addProperty("like_status", status);
        relation.addProperty("like", status != 0);
        relation.addProperty("pick_up", pickUpPairs.contains(me.uid + ":" + who.uid));
        JsonObject o = new JsonObject();
        if ("1".equals(r.param("need_user_info"))) {
            o.add("user_info", maybeUserInfo(who));
        }
        o.add("relation", relation);
        o.addProperty("isOnline", false);
        if (me.uid != who.uid) {
            visit(me.uid, who.uid);
        }
        return o;
    }

    /** The bytes of a file UPLOAD_FILE answered {@code url} for, or null. */
    public byte[] maybeUploadedFile(String url) {
        int i = url == null ? -1 : url.lastIndexOf('/');
        return i < 0 ? null : maybeFiles.get(Long.parseLong(url.substring(i + 1)));
    }

    /** UPLOAD_FILE: keeps a logged-in account's (base64) file; answers its url. */
    private Object uploadFile(Request r) {
        account(r);
        String data = r.param("data");
        if (data == null) {
            throw new Refusal(ERR_PARAM, "缺少参数 data");
        }
        byte[] bytes;
        try {
            bytes = java.util.Base64.getDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw new Refusal(ERR_PARAM, "文件内容不正确");
        }
        long id = nextMaybeFileId.getAndIncrement();
        maybeFiles.put(id, bytes);
        JsonObject o = new JsonObject();
        o.addProperty("url", baseUrl() + "/api/files/" + id);
        return o;
    }
    // ---- end maybe profile
    // ---- group members, auto-join conditions, voice rooms (open, enter, seats) ----
    /** Members by group id ("uid" -> member). */
    private final Map<String, Map<Long, JsonObject>> groupMembers = new ConcurrentHashMap<>();

    private void groupRoutes() {
        routes.put("/api/group/members", r -> {
            Map<Long, JsonObject> members = groupMembers.get(r.require("group_id"));
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            if (members != null) {
                members.values().forEach(list::add);
            }
            return list;
        });
        // the group chat: a member's card, member mute, mute-all, the wallet, donation, check-in
        routes.put("/api/group/member/profile", r -> {
            JsonObject member = groupMember(r.require("group_id"), r.require("uid"));
            JsonObject info = new JsonObject();
            info.addProperty("uid", member.get("uid").getAsLong());
            info.addProperty("nick_name", member.get("nick").getAsString());
            info.addProperty("sex", member.get("sex").getAsInt());
            JsonObject card = new JsonObject();
            card.add("user_info", info);
            card.addProperty("mute_button", member.has("muted") && member.get("muted").getAsBoolean() ? 2 : 1);
            return card;
        });
        routes.put("/api/group/member/mute", r -> {
            requireGroupManager(r);
            groupMember(r.require("group_id"), r.require("member_uid")).addProperty("muted", Boolean.parseBoolean(r.require("mute")));
            return "";
        });
        routes.put("/api/group/mute_all", r -> {
            requireGroupManager(r);
            JsonObject group = groups.get(r.require("group_id"));
            group.addProperty("mute_all", Boolean.parseBoolean(r.require("mute")) ? 2 : 1);
            return "";
        });
        routes.put("/api/group/wallet", r -> {
            JsonObject wallet = new JsonObject();
            wallet.addProperty("group_id", Long.parseLong(r.require("group_id")));
            wallet.addProperty("gold", 0);
            return wallet;
        });
        // a donation is paid from the member's balance, which is empty here
        routes.put("/api/group/donate", r -> {
            account(r);
            throw new Refusal(ERR_UNAVAILABLE, "余额不足");
        });
        routes.put("/api/group/check_in", r -> {
            Account me = account(r);
            JsonObject added = new JsonObject();
            added.addProperty("reputation", groupCheckIns.add(r.require("group_id") + ":" + me.uid + ":" + LocalDate.now()) ? 1 : 0);
            return added;
        });
        // the group wallet's flow: donations are refused (no balance), so it holds none
        routes.put("/api/group/wallet/flow", r -> {
            r.require("group_id");
            return new com.google.gson.JsonArray();
        });
        // real-name verification (USER_AUTH): the submission waits for review
        routes.put("/api/user/auth", r -> {
            Account me = account(r);
            JsonObject submission = new JsonObject();
            for (String key : new String[]{"front_id_card", "backend_id_card", "hold_front_id_card", "real_name", "id_card"}) {
                submission.addProperty(key, r.require(key));
            }
            authSubmissions.put(me.uid, submission);
            return "";
        });
        // inviting users into a group: the candidates (the user's friends, or anyone else), the invite
        routes.put("/api/group/invite/candidates", r -> {
            Account me = account(r);
            boolean friends = Boolean.parseBoolean(r.require("friends"));
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            for (Account a : new java.util.TreeMap<>(accountsByUid()).values()) {
                if (a.uid != me.uid && areFriends(me.uid, a.uid) == friends) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", a.uid);
                    o.addProperty("nickname", a.nickName);
                    o.addProperty("sex", a.sex);
                    list.add(o);
                }
            }
            return list;
        });
        routes.put("/api/group/invite", r -> {
            Account me = account(r);
            groupMember(r.require("group_id"), String.valueOf(me.uid));
            groupInvites.add(r.require("group_id") + ":" + r.require("uid"));
            sendCard(me.uid, Long.parseLong(r.require("uid")), "", groupInvite(groups.get(r.require("group_id")), me.uid));
            return "";
        });
        // voice rooms: the user's room to open, opening it, a room's info, collecting it
        routes.put("/api/voice_room/open_detail", r -> {
            Account me = account(r);
            JsonObject room = voiceRooms.get(me.uid);
            JsonObject detail = new JsonObject();
            detail.addProperty("voice_room_id", me.uid);
            detail.addProperty("room_name", room != null ? room.getAsJsonObject("voice_room").get("room_name").getAsString()
                    : me.nickName);
            detail.addProperty("serving_type", "FREEDOM");
            com.google.gson.JsonArray types = new com.google.gson.JsonArray();
            for (String[] t : new String[][]{{"交友", "FRIEND"}, {"聊天", "CHAT"}, {"唱歌", "SING"}}) {
                JsonObject type = new JsonObject();
                type.addProperty("name", t[0]);
                type.addProperty("value", t[1]);
                types.add(type);
            }
            detail.add("room_types", types);
            return detail;
        });
        routes.put("/api/voice_room/open", r -> {
            Account me = account(r);
            if (me.uid != Long.parseLong(r.require("voice_room_id"))) {
                throw new Refusal(ERR_UNAVAILABLE, "只能开启自己的房间");
            }
            JsonObject room = new JsonObject();
            room.addProperty("voice_room_id", me.uid);
            room.addProperty("room_name", r.require("room_name"));
            room.addProperty("room_type", r.require("room_type"));
            room.addProperty("cover_img", r.require("cover_img"));
            room.addProperty("serving_type", r.require("serving_type"));
            room.addProperty("voice_room_flag", me.uid);
            lockRoom(me, r.param("room_pwd"));
            JsonObject live = new JsonObject();
            live.addProperty("live_record_id", nextLiveRecordId.getAndIncrement());
            live.addProperty("start_time", System.currentTimeMillis());
            live.addProperty("end_time", 0);
            JsonObject chat = new JsonObject();
            chat.addProperty("chat_room_id", me.uid);
            chat.addProperty("nim_chat_room_id", "vr" + me.uid);
            JsonObject owner = new JsonObject();
            owner.addProperty("uid", me.uid);
            owner.addProperty("nick_name", me.nickName);
            owner.addProperty("sex", me.sex);
            JsonObject info = new JsonObject();
            info.add("voice_room", room);
            info.add("live_record", live);
            info.add("chat_room", chat);
            info.add("room_owner", owner);
            voiceRooms.put(me.uid, info);
            return voiceRoomFor(info, me);
        });
        routes.put("/api/voice_room/", r -> {
            String[] parts = r.path.split("/");
            if (parts.length != 5 || !"info".equals(parts[4])) {
                throw new Refusal(ERR_NOT_FOUND, "not found");
            }
            JsonObject info = voiceRooms.get(Long.parseLong(parts[3]));
            if (info == null) {
                throw new Refusal(ERR_NOT_FOUND, "房间不存在");
            }
            unlockRoom(info, account(r), r.param("room_pwd"));
            return voiceRoomFor(info, account(r));
        });
        routes.put("/api/voice_room/collect", r -> {
            Account me = account(r);
            String key = me.uid + ":" + r.require("voice_room_id");
            if (Boolean.parseBoolean(r.require("collect"))) {
                collectedRooms.add(key);
            } else {
                collectedRooms.remove(key);
            }
            return true;
        });
    }

    /** Open voice rooms by owner uid (= room id): room, live record, chat room, owner. */
    private final Map<Long, JsonObject> voiceRooms = new ConcurrentHashMap<>();
    private final AtomicLong nextLiveRecordId = new AtomicLong(70001);
    /** "uid:roomId" of each collected room. */
    private final java.util.Set<String> collectedRooms = ConcurrentHashMap.newKeySet();

    /** A room's info as one user sees it: the owner is the ANCHOR, anyone else AUDIENCE. */
    private JsonObject voiceRoomFor(JsonObject info, Account me) {
        JsonObject copy = info.deepCopy();
        long owner = info.getAsJsonObject("room_owner").get("uid").getAsLong();
        copy.addProperty("role", owner == me.uid ? "ANCHOR" : "AUDIENCE");
        copy.getAsJsonObject("voice_room").addProperty("collect_status",
                collectedRooms.contains(me.uid + ":" + owner));
        return copy;
    }

    /** Real-name submissions under review, by uid. */
    private final Map<Long, JsonObject> authSubmissions = new ConcurrentHashMap<>();

    /** "groupId:uid" of each user invited into a group. */
    private final java.util.Set<String> groupInvites = ConcurrentHashMap.newKeySet();

    private Map<Long, Account> accountsByUid() {
        Map<Long, Account> all = new HashMap<>();
        accountsByPhone.values().forEach(a -> all.put(a.uid, a));
        accountsByToken.values().forEach(a -> all.put(a.uid, a));
        return all;
    }

    /** "groupId:uid:day" of each group check-in. */
    private final java.util.Set<String> groupCheckIns = ConcurrentHashMap.newKeySet();

    private JsonObject groupMember(String groupId, String uid) {
        Map<Long, JsonObject> members = groupMembers.get(groupId);
        JsonObject member = members == null ? null : members.get(Long.parseLong(uid));
        if (member == null) {
            throw new Refusal(ERR_NOT_FOUND, "不是家族成员");
        }
        return member;
    }

    /** Only the group's owner or a manager may mute. */
    private void requireGroupManager(Request r) {
        String type = groupMember(r.require("group_id"), String.valueOf(account(r).uid)).get("type").getAsString();
        if (!"OWNER".equals(type) && !"ADMIN".equals(type)) {
            throw new Refusal(ERR_UNAVAILABLE, "没有权限");
        }
    }

    /** The open voice room of this owner (its combined info), or null. */
    public JsonObject openVoiceRoom(long ownerUid) {
        return voiceRooms.get(ownerUid);
    }

    /** A member of a group (type OWNER, ADMIN or MEMBER). */
    public void addGroupMember(long groupId, long uid, String nick, int sex, String type) {
        JsonObject m = new JsonObject();
        m.addProperty("uid", uid);
        m.addProperty("nick", nick);
        m.addProperty("sex", sex);
        m.addProperty("type", type);
        m.addProperty("online_status", false);
        m.addProperty("active_time", 0);
        groupMembers.computeIfAbsent(String.valueOf(groupId), k -> new java.util.LinkedHashMap<>()).put(uid, m);
        // the member joins the group's IM team
        JsonObject group = groups.get(String.valueOf(groupId));
        if (group != null) {
            com.netease.nimlib.sdk.NimCloud.setTeamMember(group.get("im_id").getAsString(), String.valueOf(uid), true);
        }
    }
    // ---- end group members, auto-join conditions, voice rooms
    // ---- voice room panels: the backgrounds on offer and setting one; the emoticons of a scene; the
    // owner letting an applicant up and inviting a user to a seat (the rooms' seats are VoiceRoomLive) ----
    /** The seat the owner invited a user to, by "liveRecordId:uid". */
    private final Map<String, Integer> seatInvitations = new ConcurrentHashMap<>();

    /** The seat index the owner of voiceRoomId invited uid to, or null. */
    public Integer voiceRoomInvitation(long voiceRoomId, long uid) {
        return seatInvitations.get(voiceRooms.get(voiceRoomId).getAsJsonObject("live_record").get("live_record_id").getAsLong()
                + ":" + uid);
    }

    /** A seat the owner may give away: one being applied for first, else a free one (not the owner's seat 0). */
    private static JsonObject seatToGive(VoiceRoomLive live) {
        JsonObject free = null;
        for (JsonObject seat : live.seats) {
            int status = seat.get("status").getAsInt();
            if (seat.get("index").getAsInt() == 0) {
                continue;
            }
            if (status == 1) {
                return seat;
            }
            if (free == null && (status == 0 || status == 4)) {
                free = seat;
            }
        }
        if (free == null) {
            throw new Refusal(ERR_UNAVAILABLE, "麦位已满");
        }
        return free;
    }

    /** The backgrounds voice rooms offer, each {name, img} (operator content, set by a test or the start command). */
    private com.google.gson.JsonArray roomBackgrounds = new com.google.gson.JsonArray();
    /** The emoticons each scene (VOICE_ROOM, CHAT_ROOM, SINGLE_CHAT, ...) offers (operator content). */
    private final Map<String, com.google.gson.JsonArray> emoticons = new ConcurrentHashMap<>();

    /** The emoticons scene offers, a JSON array of {id, name, icon_url, spec_icon_urls}. */
    public void setEmoticons(String scene, String json) {
        emoticons.put(scene, JsonParser.parseString(json).getAsJsonArray());
    }

    /** The voice room backgrounds on offer, a JSON array of {name, img}. */
    public void setVoiceRoomBackgrounds(String json) {
        roomBackgrounds = JsonParser.parseString(json).getAsJsonArray();
    }

    private void voiceRoomPanelRoutes() {
        // EMOTICONS: the scene's emoticons (none until set)
        routes.put("/api/emoticon/list", r -> {
            account(r);
            JsonObject combine = new JsonObject();
            combine.add("emoticon_info", emoticons.getOrDefault(r.require("scene"), new com.google.gson.JsonArray()));
            return combine;
        });
        routes.put("/api/voice_room/backgrounds", r -> {
            account(r);
            return roomBackgrounds;
        });
        // the owner lets a user waiting for a seat up (a seat asked for first, else a free one)
        routes.put("/api/voice_room/seat/agree", r -> {
            Account me = account(r);
            JsonObject info = livingVoiceRoom(r);
            if (roomOwner(info) != me.uid) {
                throw new Refusal(ERR_UNAVAILABLE, "只有房主可以同意上麦");
            }
            long uid = Long.parseLong(r.require("uid"));
            VoiceRoomLive live = liveOf(info);
            synchronized (live) {
                if (!live.waiting.contains(uid) || !live.online.containsKey(uid)) {
                    throw new Refusal(ERR_UNAVAILABLE, "该用户已不在排麦中");
                }
                JsonObject seat = seatToGive(live);
                seat.addProperty("status", 5);
                seat.add("user", live.online.get(uid).deepCopy());
                live.waiting.remove(uid);
                return roomState(live, me.uid);
            }
        });
        // the owner invites a user in the room, not on a seat, to a seat; the invitation is kept for the user
        routes.put("/api/voice_room/seat/invite", r -> {
            Account me = account(r);
            JsonObject info = livingVoiceRoom(r);
            if (roomOwner(info) != me.uid) {
                throw new Refusal(ERR_UNAVAILABLE, "只有房主可以邀请上麦");
            }
            long uid = Long.parseLong(r.require("uid"));
            VoiceRoomLive live = liveOf(info);
            synchronized (live) {
                if (!live.online.containsKey(uid)) {
                    throw new Refusal(ERR_UNAVAILABLE, "该用户已离开房间");
                }
                if (seatOf(live, uid) != null) {
                    throw new Refusal(ERR_UNAVAILABLE, "该用户已在麦上");
                }
                seatInvitations.put(info.getAsJsonObject("live_record").get("live_record_id").getAsLong() + ":" + uid,
                        seatToGive(live).get("index").getAsInt());
                return "";
            }
        });
        // the owner makes one of the backgrounds on offer the room's background
        routes.put("/api/voice_room/background/set", r -> {
            Account me = account(r);
            JsonObject info = voiceRooms.get(Long.parseLong(r.require("voice_room_id")));
            if (info == null) {
                throw new Refusal(ERR_NOT_FOUND, "房间不存在");
            }
            if (info.getAsJsonObject("room_owner").get("uid").getAsLong() != me.uid) {
                throw new Refusal(ERR_UNAVAILABLE, "只有房主可以更换背景");
            }
            String img = r.require("room_bg_img");
            boolean offered = false;
            for (com.google.gson.JsonElement bg : roomBackgrounds) {
                offered |= img.equals(bg.getAsJsonObject().get("img").getAsString());
            }
            if (!offered) {
                throw new Refusal(ERR_PARAM, "背景不存在");
            }
            info.getAsJsonObject("voice_room").addProperty("room_bg_img", img);
            return "";
        });
    }
    // ---- end voice room panels
    // ---- auto-join ----
    /** Each group's auto-join setting (open_auto_join, condition_list), made on first use. */
    private final Map<String, JsonObject> autoJoinSettings = new ConcurrentHashMap<>();

    private void autoJoinRoutes() {
        // saving (owner or manager only): auto-join on or off, and one condition's option (mark -1: none)
        routes.put("/api/group/auto_join_condition", r -> {
            requireGroupManager(r);
            JsonObject setting = autoJoinCondition(Long.parseLong(r.require("group_id")));
            setting.addProperty("open_auto_join", Boolean.parseBoolean(r.require("open")));
            int mark = Integer.parseInt(r.require("condition_mark"));
            long id = Long.parseLong(r.require("condition_id"));
            for (JsonElement e : setting.getAsJsonArray("condition_list")) {
                JsonObject condition = e.getAsJsonObject();
                if (condition.get("condition_mark").getAsInt() == mark) {
                    condition.addProperty("current_condition_id", id);
                }
            }
            return setting.deepCopy();
        });
    }

    /** A group's auto-join setting: off, two conditions (sex, age), each with no limit chosen. */
    public JsonObject autoJoinCondition(long groupId) {
        return autoJoinSettings.computeIfAbsent(String.valueOf(groupId), k -> {
            JsonObject setting = new JsonObject();
            setting.addProperty("open_auto_join", false);
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            String[][] conditions = {{"性别", "不限", "男", "女"}, {"年龄", "不限", "18岁以上", "25岁以上"}};
            for (int mark = 0; mark < conditions.length; mark++) {
                JsonObject condition = new JsonObject();
                condition.addProperty("condition_title", conditions[mark][0]);
                condition.addProperty("condition_mark", mark + 1);
                condition.addProperty("current_condition_id", 1);
                com.google.gson.JsonArray options = new com.google.gson.JsonArray();
                for (int i = 1; i < conditions[mark].length; i++) {
                    JsonObject option = new JsonObject();
                    option.addProperty("id", i);
                    option.addProperty("condition", conditions[mark][i]);
                    options.add(option);
                }
                condition.add("conditions", options);
                list.add(condition);
            }
            setting.add("condition_list", list);
            return setting;
        });
    }
    // ---- end auto-join

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonObject envelope = new JsonObject();
        try {
            Request r = new Request(path);
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            String body = read(ex.getRequestBody());
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (contentType.contains("json") && !body.trim().isEmpty()) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    r.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } else {
                parseForm(body, r.params);
            }
            r.headers = ex.getRequestHeaders();
            String headerToken = ex.getRequestHeaders().getFirst("token");
            r.token = headerToken != null ? headerToken : r.param("token");
            Handler handler = routes.get(path);
            if (handler == null) {
                // the longest path prefix (a key ending in "/") answers
                String best = "";
                for (Map.Entry<String, Handler> e : routes.entrySet()) {
                    if (e.getKey().endsWith("/") && path.startsWith(e.getKey()) && e.getKey().length() > best.length()) {
                        best = e.getKey();
                        handler = e.getValue();
                    }
                }
            }
            if (handler == null) {
                throw new Refusal(ERR_NOT_FOUND, "no such path: " + path);
            }
            Object data = handler.handle(r);
            envelope.addProperty("code", 0);
            envelope.addProperty("msg", "ok");
            envelope.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
        } catch (Refusal refusal) {
            envelope.addProperty("code", refusal.code);
            envelope.addProperty("msg", refusal.getMessage());
            envelope.add("data", refusal.data == null ? JsonNull.INSTANCE : GSON.toJsonTree(refusal.data));
        }
        byte[] out = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toString("UTF-8");
    }

    // ---- trends and single chat ----

    /** Published trends, newest last. */
    private final java.util.List<JsonObject> publishedTrends = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final AtomicLong nextTrendId = new AtomicLong(1);

    /** Not enough coins (the app opens the recharge dialog). */
    public static final int ERR_COINS = 6600;
    /** Topic prompts each user may send a day. */
    public static final int TOPIC_PROMPTS_PER_DAY = 3;
    /** Intimacy (in hundredths) of each pair, "smallUid:bigUid". */
    private final Map<String, Integer> intimacies = new ConcurrentHashMap<>();
    /** Topic prompts sent by each uid. */
    private final Map<Long, Integer> promptsSent = new ConcurrentHashMap<>();

    private static String pairKey(long a, long b) {
        return Math.min(a, b) + ":" + Math.max(a, b);
    }

    /** Sets the intimacy of two accounts, in hundredths (250 = 2.5). */
    public void setIntimacy(long uid, long otherUid, int hundredths) {
        intimacies.put(pairKey(uid, otherUid), hundredths);
    }

    private Account chatTarget(Request r) {
        long uid;
        try {
            uid = Long.parseLong(r.require("target_uid"));
        } catch (NumberFormatException e) {
            throw new Refusal(ERR_PARAM, "参数错误");
        }
        Account target = accountByUid(uid);
        if (target == null) {
            throw new Refusal(ERR_NOT_FOUND, "用户不存在");
        }
        return target;
    }

    private JsonObject topicPrompt(Account me) {
        JsonObject prompt = new JsonObject();
        prompt.addProperty("last_number", Math.max(0, TOPIC_PROMPTS_PER_DAY - promptsSent.getOrDefault(me.uid, 0)));
        com.google.gson.JsonArray tabs = new com.google.gson.JsonArray();
        String[][] topics = {{"兴趣", "你平时喜欢做什么？", "最近在看什么剧？"}, {"生活", "今天过得怎么样？", "你在哪个城市？"}};
        int id = 1;
        for (String[] topic : topics) {
            JsonObject tab = new JsonObject();
            tab.addProperty("title", topic[0]);
            com.google.gson.JsonArray tips = new com.google.gson.JsonArray();
            for (int i = 1; i < topic.length; i++) {
                JsonObject tip = new JsonObject();
                tip.addProperty("id", id++);
                tip.addProperty("title", topic[i]);
                tips.add(tip);
            }
            tab.add("tip_contents", tips);
            tabs.add(tab);
        }
        prompt.add("prompt_list", tabs);
        return prompt;
    }

    /**
     * CHAT_INFO: the peer (uid, nick), the friendship (friendPairs), the topic prompts left, the price of a
     * message (male_cost_tip) and the one-key gifts; asked by the
     * call screen with its call's video_flag, the call as the asker sees it.
     */
    private Object singleChatInfo(Request r) {
        Account me = account(r);
        if (r.param("video_flag") != null && !r.param("video_flag").isEmpty()) {
            Call c = call(r, me);
            if (r.param("target_uid") != null && !String.valueOf(c.other(me.uid)).equals(r.param("target_uid"))) {
                throw new Refusal(ERR_PARAM, "参数错误");
            }
            return callInfo(c, me);
        }
        Account target = chatTarget(r);
        JsonObject user = new JsonObject();
        user.addProperty("uid", target.uid);
        user.addProperty("nick_name", target.nickName);
        user.addProperty("sex", target.sex);
        JsonObject info = new JsonObject();
        info.add("user", user);
        info.addProperty("friend", friendPairs.contains(me.uid + ":" + target.uid) ? 1 : 0);
        info.addProperty("has_pay", false);
        info.addProperty("online_status", accountsByToken.containsValue(target) ? "ONLINE" : "OFFLINE");
        info.addProperty("online_status_desc", accountsByToken.containsValue(target) ? "在线" : "离线");
        info.add("topic_prompt", topicPrompt(me));
        JsonObject tip = new JsonObject();
        tip.addProperty("text", "金币不足，充值后可继续聊天");
        info.add("no_diamond_remind_tip", tip);
        JsonObject cost = new JsonObject();
        cost.addProperty("text", "每条消息需花费" + CHAT_PRICE + "金币");
        cost.add("hl_parts", GSON.toJsonTree(new String[]{String.valueOf(CHAT_PRICE)}));
        cost.addProperty("hl_color", "#FF4747");
        info.add("male_cost_tip", cost);
        info.add("one_key_gift", oneKeyGift());
        return info;
    }

    /** The one-key gifts of a chat or call: the catalogue's gifts that are not VIP's, shown in turn. */
    private static JsonObject oneKeyGift() {
        com.google.gson.JsonArray gifts = new com.google.gson.JsonArray();
        for (JsonObject g : GIFT_CATALOGUE) {
            if (!"VIP".equals(g.get("type").getAsString())) {
                gifts.add(g);
            }
        }
        JsonObject o = new JsonObject();
        o.add("gift_list", gifts);
        o.addProperty("first_show", 0);
        o.addProperty("time_interval", 30);
        return o;
    }

    /** INTIMACY_CHECK: the pair's intimacy; pictures may be sent from 2.5 on. */
    private Object intimacyCheck(Request r) {
        Account me = account(r);
        int hundredths = intimacies.getOrDefault(pairKey(me.uid, chatTarget(r).uid), 0);
        JsonObject o = new JsonObject();
        o.addProperty("current_intimacy", hundredths / 100f);
        o.addProperty("can_send_img", hundredths >= 250);
        if (hundredths < 250) {
            o.addProperty("send_img_tip", "亲密度达到2.5后才能发送图片");
        }
        return o;
    }

    /** INTIMACY_DIALOG: the pair's intimacy with what it opens. */
    private Object intimacyDialog(Request r) {
        Account me = account(r);
        int hundredths = intimacies.getOrDefault(pairKey(me.uid, chatTarget(r).uid), 0);
        JsonObject o = new JsonObject();
        o.addProperty("intimacy", hundredths / 100f);
        o.addProperty("title", "亲密度");
        o.addProperty("desc", hundredths >= 250 ? "已可发送图片" : "亲密度达到2.5后可发送图片");
        return o;
    }

    /** TOPIC_PROMPT: sends one prompt (template_id) to the peer as a text of the sender; answers the prompts left. */
    private Object sendTopicPrompt(Request r) {
        Account me = account(r);
        Account target = chatTarget(r);
        String topic = topicTitle(topicPrompt(me), r.require("template_id"));
        int sent = promptsSent.getOrDefault(me.uid, 0);
        if (sent >= TOPIC_PROMPTS_PER_DAY) {
            throw new Refusal(ERR_PARAM, "今日话题次数已用完");
        }
        promptsSent.put(me.uid, sent + 1);
        com.netease.nimlib.sdk.NimCloud.send(com.netease.nimlib.sdk.NimCloud.createMessage(String.valueOf(me.uid),
                String.valueOf(target.uid), com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P,
                com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.text, topic, null));
        JsonObject o = new JsonObject();
        o.addProperty("last_number", TOPIC_PROMPTS_PER_DAY - sent - 1);
        return o;
    }

    /** The trends published so far, oldest first. */
    public java.util.List<JsonObject> trends() {
        return new java.util.ArrayList<>(publishedTrends);
    }

    /** TREND_POST: a logged-in account publishes text and/or uploaded media; answers the trend. */
    private Object postTrend(Request r) {
        Account me = account(r);
        String content = r.param("content") == null ? "" : r.param("content").trim();
        com.google.gson.JsonArray resources = r.param("resource_list") == null ? new com.google.gson.JsonArray()
                : JsonParser.parseString(r.param("resource_list")).getAsJsonArray();
        if (content.isEmpty() && resources.size() == 0) {
            throw new Refusal(ERR_PARAM, "内容不能为空");
        }
        if (content.length() > 150) {
            throw new Refusal(ERR_PARAM, "内容过长");
        }
        JsonObject trend = new JsonObject();
        trend.addProperty("id", nextTrendId.getAndIncrement());
        trend.addProperty("uid", me.uid);
        trend.addProperty("nick", me.nickName);
        trend.addProperty("content", content);
        trend.addProperty("create_time", System.currentTimeMillis());
        trend.addProperty("fee", "1".equals(r.param("charge")) ? 1 : 0);
        trend.add("resource_list", resources);
        publishedTrends.add(trend);
        return trend;
    }
    // ---- end trends and single chat

    // ---- rose profiles (USER_PROFILE, SUBMIT_USER_INFO), greetings, follows,
    // matchmaker introductions, posts (PUBLISH) and their comments, reports ----

    /** Per uid, the dating fields the account submitted (field -> JSON value). */
    private final Map<Long, JsonObject> datingInfos = new ConcurrentHashMap<>();
    /** "asker:target" introductions asked for. */
    private final java.util.Set<String> introductionsAsked = ConcurrentHashMap.newKeySet();
    /** Posts, newest last; comments per post id, oldest first; reports. */
    private final java.util.List<JsonObject> rosePosts = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<Long, java.util.List<JsonObject>> postComments = new ConcurrentHashMap<>();
    private final java.util.List<JsonObject> receivedReports = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final AtomicLong nextRoseItemId = new AtomicLong(70001);
    private static final int COMMENT_PAGE_SIZE = 20;

    private void roseProfileRoutes() {
        // USER_PROFILE: /rose/api/user/{uid}/profile
        routes.put("/rose/api/user/", this::roseUserProfile);
        routes.put("/rose/api/user/submit_info", this::submitDatingInfo);
        routes.put("/rose/api/user/red_help", this::redHelp);
        routes.put("/rose/api/greet/send", this::sendGreeting);
        routes.put("/rose/api/follow/add", r -> {
            long to = otherUser(r);
            follow(account(r).uid, to);
            return null;
        });
        routes.put("/rose/api/follow/remove", r -> {
            long to = otherUser(r);
            followPairs.remove(account(r).uid + ":" + to);
            return null;
        });
        routes.put("/rose/api/publish", this::publishPost);
        routes.put("/rose/api/ugc/user_list", r -> {
            account(r);
            long uid = Long.parseLong(r.require("uid"));
            java.util.List<JsonObject> list = new java.util.ArrayList<>();
            for (JsonObject post : rosePosts) {
                if (post.get("uid").getAsLong() == uid) {
                    list.add(0, post);
                }
            }
            return list;
        });
        routes.put("/rose/api/ugc/comment/list", this::commentList);
        routes.put("/rose/api/ugc/comment/add", this::addComment);
        routes.put("/rose/api/ugc/comment/delete", this::deleteComment);
        // REPORT (ReportDialog): anti_uid, type, reason, optional note, shots (screenshot urls), msg
        routes.put("/rose/api/report", r -> {
            JsonObject report = new JsonObject();
            report.addProperty("from", account(r).uid);
            report.addProperty("anti_uid", Long.parseLong(r.require("anti_uid")));
            report.addProperty("type", r.require("type"));
            report.addProperty("reason", r.require("reason"));
            report.addProperty("note", r.param("note"));
            report.addProperty("shots", r.param("shots"));
            report.addProperty("msg", r.param("msg"));
            receivedReports.add(report);
            return null;
        });
    }

    /** The reports received, oldest first. */
    public java.util.List<JsonObject> reports() {
        return receivedReports;
    }

    /** The posts published, oldest first. */
    public java.util.List<JsonObject> posts() {
        return rosePosts;
    }

    /** The dating fields uid submitted (images, sign, tags, live_start_remind ...). */
    public JsonObject datingInfo(long uid) {
        return datingInfos.computeIfAbsent(uid, u -> new JsonObject());
    }

    /** The "uid" parameter: an existing account other than the caller. */
    private long otherUser(Request r) {
        long me = account(r).uid;
        long uid = Long.parseLong(r.require("uid"));
        if (uid == me || accountByUid(uid) == null) {
            throw new Refusal(ERR_NOT_FOUND, "用户不存在");
        }
        return uid;
    }

    private boolean greeted(long from, long to) {
        for (ListEntry g : greetings) {
            if (g.from == from && g.to == to) {
                return true;
            }
        }
        return false;
    }

    /** A matchmaker other than uid whom asker has not asked about uid yet, or 0. */
    private long matchmakerFor(long asker, long uid) {
        if (asker == uid || matchmakers.contains(uid) || matchmakers.contains(asker) || introductionsAsked.contains(asker + ":" + uid)) {
            return 0;
        }
        long best = 0;
        for (long host : matchmakers) {
            if (host != uid && (best == 0 || host < best)) {
                best = host;
            }
        }
        return best;
    }

    /**
     * USER_PROFILE: the user's card (account, rose profile, submitted dating fields) as the viewer
     * sees it: greeted already (like), followed (attention), an introduction still possible
     * (need_red_introduce). Viewing another's profile counts as a visit.
     */
    private Object roseUserProfile(Request r) {
        Account me = account(r);
        String[] parts = r.path.substring("/rose/api/user/".length()).split("/");
        if (parts.length != 2 || !"profile".equals(parts[1])) {
            throw new Refusal(ERR_NOT_FOUND, "no such path: " + r.path);
        }
        long uid;
        try {
            uid = Long.parseLong(parts[0]);
        } catch (NumberFormatException e) {
            throw new Refusal(ERR_PARAM, "用户不正确");
        }
        Account who = accountByUid(uid);
        if (who == null) {
            throw new Refusal(ERR_NOT_FOUND, "用户不存在");
        }
        RoseProfile p = roseProfile(uid);
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : datingInfo(uid).entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        o.addProperty("uid", uid);
        o.addProperty("nick_name", who.nickName);
        o.addProperty("sex", who.sex);
        o.addProperty("age", p.age);
        o.addProperty("avatar", p.avatar);
        o.addProperty("address", p.adCode);
        o.addProperty("code", String.valueOf(uid));
        o.addProperty("nim_id", String.valueOf(uid));
        o.addProperty("red", matchmakers.contains(uid) ? 1 : 0);
        o.addProperty("vip", 0);
        o.addProperty("like", greeted(me.uid, uid) ? 1 : 0);
        o.addProperty("attention", followPairs.contains(me.uid + ":" + uid) ? 1 : 0);
        boolean help = matchmakerFor(me.uid, uid) != 0;
        o.addProperty("need_red_introduce", help ? 1 : 0);
        o.addProperty("red_introduce_tip", help ? "免费" : "");
        if (uid != me.uid) {
            visit(me.uid, uid);
        }
        return o;
    }

    /** SUBMIT_USER_INFO: each field sent with its "_flag" = 1 is stored (a JSON list as a list). */
    private Object submitDatingInfo(Request r) {
        Account me = account(r);
        JsonObject dating = datingInfo(me.uid);
        int changed = 0;
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            String key = e.getKey();
            if (!key.endsWith("_flag") || !"1".equals(e.getValue())) {
                continue;
            }
            String field = key.substring(0, key.length() - "_flag".length());
            String value = r.params.get(field);
            if (value == null) {
                throw new Refusal(ERR_PARAM, "缺少参数 " + field);
            }
            JsonElement parsed = null;
            if (value.trim().startsWith("[")) {
                try {
                    parsed = JsonParser.parseString(value);
                } catch (RuntimeException ignored) {
                    // not a list: kept as text
                }
            }
            synchronized (dating) {
                if (parsed != null) {
                    dating.add(field, parsed);
                } else {
                    dating.addProperty(field, value);
                }
            }
            changed++;
        }
        if (changed == 0) {
            throw new Refusal(ERR_PARAM, "没有要修改的资料");
        }
        return null;
    }

    /** RED_HELP: a matchmaker takes asker's request about "uid" (once per pair). */
    private Object redHelp(Request r) {
        long me = account(r).uid;
        long uid = otherUser(r);
        long host = matchmakerFor(me, uid);
        if (host == 0) {
            throw new Refusal(ERR_UNAVAILABLE, "暂时没有红娘可以介绍");
        }
        introductionsAsked.add(me + ":" + uid);
        Account a = accountByUid(host);
        RoseProfile p = roseProfile(host);
        JsonObject o = new JsonObject();
        o.addProperty("uid", host);
        o.addProperty("nick_name", a == null ? "" : a.nickName);
        o.addProperty("sex", a == null ? 0 : a.sex);
        o.addProperty("age", p.age);
        o.addProperty("avatar", p.avatar);
        o.addProperty("nim_id", String.valueOf(host));
        return o;
    }

    /**
     * A greeting from the caller to "to_uid" (content, or the default text): answers the
     * outcome (build_relation once both have greeted each other; pop asks a sender without avatar
     * to upload one) and the greeting as a history item.
     */
    private Object sendGreeting(Request r) {
        Account me = account(r);
        long to = Long.parseLong(r.require("to_uid"));
        if (to == me.uid || accountByUid(to) == null) {
            throw new Refusal(ERR_NOT_FOUND, "用户不存在");
        }
        String content = r.param("content");
        String text = content == null || content.trim().isEmpty() ? "你好，很高兴认识你" : content.trim();
        greet(me.uid, to, text);
        long msgId = nextRoseItemId.getAndIncrement();
        JsonObject history = new JsonObject();
        history.addProperty("uid", me.uid);
        history.addProperty("name", me.nickName);
        history.addProperty("avatar", roseProfile(me.uid).avatar);
        history.addProperty("msg_body", text);
        history.addProperty("msg_id", msgId);
        history.addProperty("create_time", System.currentTimeMillis());
        JsonObject o = new JsonObject();
        o.addProperty("msg_id", msgId);
        o.addProperty("can_greet", true);
        o.addProperty("build_relation", greeted(to, me.uid));
        o.addProperty("pop", roseProfile(me.uid).avatar.isEmpty());
        o.add("history", history);
        return o;
    }

    /** PUBLISH: a matchmaker's post of images or a video, with its text. */
    private Object publishPost(Request r) {
        Account me = account(r);
        if (!matchmakers.contains(me.uid)) {
            throw new Refusal(ERR_UNAVAILABLE, "只有红娘可以发布动态");
        }
        String type = r.require("type");
        JsonObject post = new JsonObject();
        if ("IMAGE".equals(type)) {
            JsonElement images = JsonParser.parseString(r.require("images"));
            if (!images.isJsonArray() || images.getAsJsonArray().size() == 0) {
                throw new Refusal(ERR_PARAM, "请选择图片");
            }
            post.add("images", images);
        } else if ("VIDEO".equals(type)) {
            post.add("video", JsonParser.parseString(r.require("video")));
            post.add("video_cover", JsonParser.parseString(r.require("video_cover")));
        } else {
            throw new Refusal(ERR_PARAM, "动态类型不正确");
        }
        post.addProperty("post_id", nextRoseItemId.getAndIncrement());
        post.addProperty("uid", me.uid);
        post.addProperty("nick_name", me.nickName);
        post.addProperty("avatar", roseProfile(me.uid).avatar);
        post.addProperty("sex", me.sex);
        post.addProperty("red", 1);
        post.addProperty("type", type);
        post.addProperty("content", r.param("content") == null ? "" : r.param("content"));
        post.addProperty("publish_time", System.currentTimeMillis());
        post.addProperty("comment_num", 0);
        rosePosts.add(post);
        return post.get("post_id").getAsString();
    }

    private JsonObject postOf(Request r) {
        long id = Long.parseLong(r.require("id"));
        for (JsonObject post : rosePosts) {
            if (post.get("post_id").getAsLong() == id) {
                return post;
            }
        }
        throw new Refusal(ERR_NOT_FOUND, "动态不存在");
    }

    /** The comment count of a post, as CommentResult. */
    private JsonObject commentResult(JsonObject post, java.util.List<JsonObject> comments) {
        post.addProperty("comment_num", comments.size());
        JsonObject o = new JsonObject();
        o.addProperty("comment_num", comments.size());
        o.addProperty("comment_num_desc", String.valueOf(comments.size()));
        return o;
    }

    /** A post's comments, newest first, COMMENT_PAGE_SIZE a page ("page" from 1). */
    private Object commentList(Request r) {
        account(r);
        JsonObject post = postOf(r);
        java.util.List<JsonObject> all = postComments.getOrDefault(post.get("post_id").getAsLong(), new java.util.ArrayList<>());
        int page = r.param("page") == null ? 1 : Math.max(1, Integer.parseInt(r.param("page")));
        com.google.gson.JsonArray content = new com.google.gson.JsonArray();
        int from = all.size() - 1 - (page - 1) * COMMENT_PAGE_SIZE;
        for (int i = from; i >= 0 && i > from - COMMENT_PAGE_SIZE; i--) {
            content.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("content", content);
        o.addProperty("has_next", from - COMMENT_PAGE_SIZE >= 0);
        return o;
    }

    /** The caller comments on a post; answers the new count. */
    private Object addComment(Request r) {
        Account me = account(r);
        JsonObject post = postOf(r);
        String text = r.require("content").trim();
        if (text.isEmpty() || text.length() > 200) {
            throw new Refusal(ERR_PARAM, "评论需为1到200个字");
        }
        java.util.List<JsonObject> comments = postComments.computeIfAbsent(post.get("post_id").getAsLong(),
                k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        JsonObject c = new JsonObject();
        c.addProperty("id", nextRoseItemId.getAndIncrement());
        c.addProperty("uid", me.uid);
        c.addProperty("nick", me.nickName);
        c.addProperty("avatar", roseProfile(me.uid).avatar);
        c.addProperty("content", text);
        c.addProperty("time", System.currentTimeMillis());
        c.addProperty("time_desc", "刚刚");
        comments.add(c);
        return commentResult(post, comments);
    }

    /** The caller deletes a comment of theirs (the post's author any comment). */
    private Object deleteComment(Request r) {
        Account me = account(r);
        JsonObject post = postOf(r);
        long commentId = Long.parseLong(r.require("comment_id"));
        java.util.List<JsonObject> comments = postComments.getOrDefault(post.get("post_id").getAsLong(),
                new java.util.ArrayList<>());
        for (JsonObject c : comments) {
            if (c.get("id").getAsLong() == commentId) {
                if (c.get("uid").getAsLong() != me.uid && post.get("uid").getAsLong() != me.uid) {
                    throw new Refusal(ERR_UNAVAILABLE, "只能删除自己的评论");
                }
                comments.remove(c);
                return commentResult(post, comments);
            }
        }
        throw new Refusal(ERR_NOT_FOUND, "评论不存在");
    }
    // ---- end rose profiles

    // ---- the rose chat (FRIEND_CHECK, FRIEND_INFO, FRIEND_REMOVE, BLOCK_USER) and
    // the greet screen (GREET_HISTORY), over the friends, the applications and the greetings ----

    /** "a:b": a blocked b. */
    private final java.util.Set<String> blockPairs = ConcurrentHashMap.newKeySet();

    private void greetHistoryRoutes() {
        // GREET_HISTORY: /rose/api/greet/{uid}/history
        routes.put("/rose/api/greet/", this::greetHistory);
    }

    /** /rose/api/friend/{uid}/{check|info|remove|block}: what the chat with uid asks about its relation. */
    private Object friendRelation(Request r, long me, long other, String action) {
        switch (action) {
            case "check": {
                boolean friends = areFriends(me, other);
                JsonObject o = new JsonObject();
                o.addProperty("already_friend", friends);
                // a relation is built once both sides have greeted each other (or they are friends)
                o.addProperty("build_relation", friends || greeted(me, other) && greeted(other, me));
                o.addProperty("can_greet", !blockPairs.contains(other + ":" + me));
                o.addProperty("match_relation", false);
                o.addProperty("show_recall", false);
                // the other side asked me: agree; neither asked: I may ask
                o.addProperty("show_agree_banner", !friends && applyPairs.contains(me + ":" + other));
                o.addProperty("show_apply_banner", !friends && !applyPairs.contains(me + ":" + other)
                        && !applyPairs.contains(other + ":" + me));
                o.addProperty("to_online_state", 0);
                Account a = accountByUid(me);
                Account b = accountByUid(other);
                o.addProperty("from_name", a == null ? "" : a.nickName);
                o.addProperty("from_nim_id", String.valueOf(me));
                o.addProperty("to_name", b == null ? "" : b.nickName);
                o.addProperty("to_nim_id", String.valueOf(other));
                return o;
            }
            case "info":
                return personRow(other);
            case "remove":
                friendPairs.remove(me + ":" + other);
                friendPairs.remove(other + ":" + me);
                return null;
            case "block":
                blockPairs.add(me + ":" + other);
                friendPairs.remove(me + ":" + other);
                friendPairs.remove(other + ":" + me);
                return "";
            default:
                throw new Refusal(ERR_NOT_FOUND, "no such path: " + r.path);
        }
    }

    /** The greetings between the caller and uid, oldest first; page 1 is the newest "size" of them. */
    private Object greetHistory(Request r) {
        long me = account(r).uid;
        String[] parts = r.path.substring("/rose/api/greet/".length()).split("/");
        if (parts.length != 2 || !"history".equals(parts[1])) {
            throw new Refusal(ERR_NOT_FOUND, "no such path: " + r.path);
        }
        long other = Long.parseLong(parts[0]);
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (int i = 0; i < greetings.size(); i++) {
            ListEntry g = greetings.get(i);
            if (g.from == me && g.to == other || g.from == other && g.to == me) {
                Account from = accountByUid(g.from);
                JsonObject o = new JsonObject();
                o.addProperty("uid", g.from);
                o.addProperty("name", from == null ? "" : from.nickName);
                o.addProperty("avatar", from == null ? "" : roseProfile(g.from).avatar);
                o.addProperty("msg_body", g.text);
                o.addProperty("msg_id", i + 1);
                o.addProperty("create_time", g.time);
                rows.add(o);
            }
        }
        int page = pageParam(r);
        String sizeParam = r.param("size");
        int size = sizeParam == null || sizeParam.isEmpty() ? PAGE_SIZE : Math.max(1, Integer.parseInt(sizeParam));
        int to = Math.max(0, rows.size() - (page - 1) * size);
        int from = Math.max(0, to - size);
        com.google.gson.JsonArray content = new com.google.gson.JsonArray();
        rows.subList(from, to).forEach(content::add);
        JsonObject o = new JsonObject();
        o.addProperty("page_index", page);
        o.addProperty("page_size", size);
        o.addProperty("total", rows.size());
        o.addProperty("has_next", from > 0);
        o.add("content", content);
        return o;
    }
    // ---- end the rose chat
    // ---- pool ----
    /** Each owner's pool, member uid -> member (uid, nick_name, avatar, task_state, appellation_url). */
    private final Map<Long, Map<Long, JsonObject>> pools = new ConcurrentHashMap<>();
    /** The tasks a member can be sent on: key, shown name. */
    private static final String[][] POOL_TASKS = {{"CHAT", "陪聊"}, {"SING", "唱歌"}, {"GREET", "打招呼"}};
    /** The titles a member can be given. */
    private static final String[] POOL_APPELLATIONS = {"小可爱", "护花使者", "知心人"};

    private void poolRoutes() {
        // POOL_DATA: anyone's pool by target_uid: its members, and the fixed tasks and titles
        routes.put("/api/pool/data", r -> {
            long owner = Long.parseLong(r.require("target_uid"));
            com.google.gson.JsonArray members = new com.google.gson.JsonArray();
            pools.getOrDefault(owner, java.util.Collections.emptyMap()).values().forEach(members::add);
            com.google.gson.JsonArray tasks = new com.google.gson.JsonArray();
            for (String[] t : POOL_TASKS) {
                JsonObject task = new JsonObject();
                task.addProperty("task", t[0]);
                task.addProperty("name", t[1]);
                tasks.add(task);
            }
            com.google.gson.JsonArray appellations = new com.google.gson.JsonArray();
            for (int i = 0; i < POOL_APPELLATIONS.length; i++) {
                JsonObject a = new JsonObject();
                a.addProperty("appellation", POOL_APPELLATIONS[i]);
                a.addProperty("appellation_url", appellationUrl(i));
                appellations.add(a);
            }
            JsonObject o = new JsonObject();
            o.add("members", members);
            o.add("tasks", tasks);
            o.add("appellations", appellations);
            return o;
        });
        // RECRUIT_FISHPOND (single chat): the chat partner joins the caller's pool; the answer links to it
        routes.put("/api/pool/recruit_fishpond", r -> {
            Account me = account(r);
            long uid = Long.parseLong(r.require("target_uid"));
            Account who = accountByUid(uid);
            if (who == null || uid == me.uid) {
                throw new Refusal(ERR_NOT_FOUND, "用户不存在");
            }
            recruitToPool(me.uid, uid, who.nickName);
            JsonObject o = new JsonObject();
            o.addProperty("title", "招募成功");
            o.addProperty("desc", who.nickName + "已加入你的鱼塘");
            o.addProperty("button_text", "去看看");
            o.addProperty("scheme", "wlmaybe://mine/pool?uid=" + me.uid + "&sex=" + me.sex);
            return o;
        });
        // POST_TASK: sends a member of the caller's own pool on one of the tasks
        routes.put("/api/pool/task", r -> {
            JsonObject member = ownPoolMember(r);
            String key = r.require("task");
            for (String[] t : POOL_TASKS) {
                if (t[0].equals(key)) {
                    member.addProperty("task_state", t[1]);
                    return "";
                }
            }
            throw new Refusal(ERR_PARAM, "没有这个任务");
        });
        // UPDATE_APPELLATION: gives a member of the caller's own pool one of the titles; none given revokes
        routes.put("/api/pool/appellation", r -> {
            JsonObject member = ownPoolMember(r);
            String title = r.param("appellation");
            if (title == null) {
                member.addProperty("appellation_url", "");
                return "";
            }
            int i = java.util.Arrays.asList(POOL_APPELLATIONS).indexOf(title);
            if (i < 0) {
                throw new Refusal(ERR_PARAM, "没有这个称号");
            }
            member.addProperty("appellation_url", appellationUrl(i));
            return "";
        });
    }

    private String appellationUrl(int index) {
        return baseUrl() + "/pool/appellation/" + index;
    }

    /** The member target_uid of the caller's own pool; refused when not in it. */
    private JsonObject ownPoolMember(Request r) {
        Map<Long, JsonObject> pool = pools.get(account(r).uid);
        JsonObject member = pool == null ? null : pool.get(Long.parseLong(r.require("target_uid")));
        if (member == null) {
            throw new Refusal(ERR_UNAVAILABLE, "TA不在你的水池里");
        }
        return member;
    }

    /** memberUid joins ownerUid's pool (kept as it is if already in it). */
    public void recruitToPool(long ownerUid, long memberUid, String nick) {
        pools.computeIfAbsent(ownerUid, k -> java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>()))
                .computeIfAbsent(memberUid, k -> {
                    JsonObject m = new JsonObject();
                    m.addProperty("uid", memberUid);
                    m.addProperty("nick_name", nick);
                    m.addProperty("avatar", "");
                    m.addProperty("task_state", "");
                    m.addProperty("appellation_url", "");
                    return m;
                });
    }

    /** The member memberUid of ownerUid's pool, or null. */
    public JsonObject poolMember(long ownerUid, long memberUid) {
        return pools.getOrDefault(ownerUid, java.util.Collections.emptyMap()).get(memberUid);
    }
    // ---- end pool

    // ---- the main screen's start-up data ----
    /** The first-charge offer (operator's): dialog_bg, float_dialog_bg, schema, seconds it lasts. */
    private volatile String[] firstChargeOffer;
    private volatile int firstChargeSeconds;
    /** When each account (uid) was first offered the first charge (ms). */
    private final Map<Long, Long> offerStarts = new ConcurrentHashMap<>();
    /** The coupon entrance (operator's): tool_tip_text, float_dialog_bg, schema_url, support_close. */
    private volatile JsonObject couponEntrance;
    /** The tab image popups (operator's). */
    private final java.util.List<JsonObject> homePopups = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The day each account was last suggested a group. */
    private final Map<Long, LocalDate> groupGuideDays = new ConcurrentHashMap<>();
    /** Each account's chat-guide reports, "EVENT:target_uid" (ACCEPT / DENY), oldest first. */
    private final Map<Long, java.util.List<String>> guideActions = new ConcurrentHashMap<>();

    /** The first-charge offer; each account sees it for seconds from its first sight. null: none. */
    public void setFirstChargeOffer(String dialogBg, String floatDialogBg, String schema, int seconds) {
        firstChargeOffer = dialogBg == null ? null : new String[]{dialogBg, floatDialogBg, schema};
        firstChargeSeconds = seconds;
        offerStarts.clear();
    }

    /** The coupon entrance shown to every account; null image: none. */
    public void setCouponEntrance(String toolTip, String image, String schemaUrl, boolean closable) {
        if (image == null) {
            couponEntrance = null;
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("tool_tip_text", toolTip);
        o.addProperty("float_dialog_bg", image);
        o.addProperty("schema_url", schemaUrl);
        o.addProperty("support_close", closable ? 1 : 0);
        couponEntrance = o;
    }

    /** An image popup of a main tab, shown up to showCount a day, freezeSeconds apart. */
    public void addHomePopup(long id, int tab, String image, String schemaUrl, int showCount, long freezeSeconds) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("tab", tab);
        o.addProperty("image", image);
        o.addProperty("schema_url", schemaUrl);
        o.addProperty("show_count", showCount);
        o.addProperty("freeze_time", freezeSeconds);
        homePopups.add(o);
    }

    /** The chat-guide reports of uid ("ACCEPT:target" / "DENY:target"), oldest first. */
    public java.util.List<String> chatGuideActions(long uid) {
        return guideActions.getOrDefault(uid, java.util.Collections.emptyList());
    }

    private void startupRoutes() {
        routes.put("/api/float_dialog", this::floatDialog);
        routes.put("/api/home_popup", r -> {
            JsonObject o = new JsonObject();
            o.add("image_popups", GSON.toJsonTree(homePopups));
            return o;
        });
        routes.put("/api/group/join_guide", this::joinGroupGuide);
        routes.put("/api/chat/guide", this::chatGuide);
        routes.put("/api/chat/guide_action", r -> {
            Account me = account(r);
            String event = r.require("event_type");
            long target = Long.parseLong(r.require("target_uid"));
            guideActions.computeIfAbsent(me.uid, u -> new java.util.concurrent.CopyOnWriteArrayList<>())
                    .add(event + ":" + target);
            return "";
        });
        routes.put("/api/app/public_info", this::publicInfo);
    }

    /** An account has recharged once it has an order that is not unpaid (orders stay unpaid here). */
    private boolean hasRecharged(long uid) {
        for (String order : orders.values()) {
            if (order.startsWith(uid + ":") && !order.endsWith(":UNPAID")) {
                return true;
            }
        }
        return false;
    }

    /**
     * FLOAT_DIALOG: the first-charge offer to an account that has not recharged, with the seconds
     * left of its window, and the coupon entrance. Status 2002 (no more fetches) once the offer is
     * over for the account and there is no coupon.
     */
    private Object floatDialog(Request r) {
        Account me = account(r);
        JsonObject data = new JsonObject();
        String[] offer = firstChargeOffer;
        boolean offerOver = false;
        if (offer != null) {
            long start = offerStarts.computeIfAbsent(me.uid, u -> System.currentTimeMillis());
            long left = firstChargeSeconds - (System.currentTimeMillis() - start) / 1000;
            offerOver = hasRecharged(me.uid) || left <= 0;
            if (!offerOver) {
                JsonObject first = new JsonObject();
                first.addProperty("dialog_bg", offer[0]);
                first.addProperty("float_dialog_bg", offer[1]);
                first.addProperty("float_dialog_schema", offer[2]);
                first.addProperty("left_seconds", left);
                data.add("first_charge_dialog", first);
            }
        }
        JsonObject coupon = couponEntrance;
        if (coupon != null) {
            data.add("coupon_reward_dialog", coupon);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", offerOver && coupon == null ? 2002 : 0);
        o.add("data", data);
        return o;
    }

    /**
     * JOIN_GROUP_GUIDE: once a day, when the backend knows a group the account is not a member of;
     * the next request is due tomorrow, on the make-friends tab. Refused otherwise (the app shows
     * the guide on every answer).
     */
    private Object joinGroupGuide(Request r) {
        Account me = account(r);
        boolean suggestible = false;
        for (String groupId : groups.keySet()) {
            if (!groupMembers.getOrDefault(groupId, java.util.Collections.emptyMap()).containsKey(me.uid)) {
                suggestible = true;
            }
        }
        if (!suggestible) {
            throw new Refusal(ERR_NOT_FOUND, "没有可加入的群");
        }
        LocalDate today = LocalDate.now();
        if (today.equals(groupGuideDays.put(me.uid, today))) {
            throw new Refusal(ERR_UNAVAILABLE, "今天已推荐过");
        }
        JsonObject o = new JsonObject();
        o.addProperty("next_req_time", java.time.Duration.between(java.time.LocalDateTime.now(),
                today.plusDays(1).atStartOfDay()).toMillis());
        o.addProperty("popup_tab", "FRIEND_TAB");
        return o;
    }

    /**
     * Chat guide: another account with an avatar that the user has not turned down, to call
     * directly (by video when its album has a video, else by voice). A call is paid with coins,
     * which no account has here, so the guide carries the not-enough tip. Refused when
     * there is no one.
     */
    private Object chatGuide(Request r) {
        Account me = account(r);
        java.util.List<String> actions = chatGuideActions(me.uid);
        for (Account a : new java.util.TreeMap<>(accountsByUid()).values()) {
            JsonObject info = maybeInfos.get(a.uid);
            String avatar = info != null && info.has("avatar") ? info.get("avatar").getAsString() : "";
            if (a.uid == me.uid || avatar.isEmpty() || actions.contains("DENY:" + a.uid)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("direct_call_uid", a.uid);
            o.addProperty("belong_user", a.uid);
            o.addProperty("nick", a.nickName);
            o.addProperty("avatar", avatar);
            o.addProperty("chat_type", "AUDIO");
            o.addProperty("cover", avatar);
            for (JsonElement e : info.has("medias") ? info.getAsJsonArray("medias") : new com.google.gson.JsonArray()) {
                JsonObject media = e.getAsJsonObject();
                if (media.has("resource_type") && "VIDEO".equals(media.get("resource_type").getAsString())) {
                    o.addProperty("chat_type", "VIDEO");
                    o.addProperty("video_url", media.get("url").getAsString());
                    break;
                }
            }
            o.addProperty("diamond_not_enough_tip", "金币不足，请先充值");
            return o;
        }
        throw new Refusal(ERR_NOT_FOUND, "暂无推荐");
    }

    /**
     * PUBLIC_INFO: the newbie guide holds the tasks the account has not done yet (avatar, first
     * check-in, first trend, joining a group); none once all are done.
     */
    private Object publicInfo(Request r) {
        Account me = account(r);
        JsonObject info = maybeInfos.get(me.uid);
        boolean inGroup = false;
        for (Map<Long, JsonObject> members : groupMembers.values()) {
            inGroup |= members.containsKey(me.uid);
        }
        boolean posted = false;
        for (JsonObject trend : publishedTrends) {
            posted |= trend.get("uid").getAsLong() == me.uid;
        }
        com.google.gson.JsonArray tasks = new com.google.gson.JsonArray();
        boolean[] done = {info != null && info.has("avatar") && !info.get("avatar").getAsString().isEmpty(),
            lastCheckIn(me.uid) != null, posted, inGroup};
        String[][] all = {{"上传头像", "wlmaybe://me/info/edit"}, {"完成一次签到", "wlmaybe://alert/checkin"},
            {"发布一条动态", "wlmaybe://trend/post"}, {"加入一个群", "wlmaybe://main/tab?index=4"}};
        for (int i = 0; i < all.length; i++) {
            if (!done[i]) {
                JsonObject task = new JsonObject();
                task.addProperty("title", all[i][0]);
                task.addProperty("schema_url", all[i][1]);
                tasks.add(task);
            }
        }
        JsonObject o = new JsonObject();
        if (tasks.size() > 0) {
            JsonObject guide = new JsonObject();
            guide.add("tasks", tasks);
            o.add("guide_task", guide);
        }
        return o;
    }
    // ---- end the main screen's start-up data
    // ---- screens of routes no class declared: recommended trends, a trend's detail, praise and unlock
    // (TrendListActivity), the intimate-friend / star-mark list (MateListActivity, MATE_USER_LIST).
    /** What unlocking another's paid trend costs, in coins. */
    public static final int TREND_PRICE = 20;
    /** trend id -> the uids who praised it. */
    private final Map<Long, java.util.Set<Long>> trendPraises = new ConcurrentHashMap<>();
    /** "uid:trendId" of the paid trends each account unlocked. */
    private final java.util.Set<String> trendUnlocks = ConcurrentHashMap.newKeySet();

    /** The "trend_id" parameter's trend. */
    private JsonObject trend(Request r) {
        String id = r.require("trend_id");
        for (JsonObject trend : publishedTrends) {
            if (trend.get("id").getAsString().equals(id)) {
                return trend;
            }
        }
        throw new Refusal(ERR_NOT_FOUND, "动态不存在");
    }

    // Registered here by an instance initializer, which runs before the constructor's own lines.
    {
        // the other accounts' trends, newest first
        routes.put("/api/trend/recommend_list", r -> {
            long me = account(r).uid;
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            for (int i = publishedTrends.size() - 1; i >= 0; i--) {
                if (publishedTrends.get(i).get("uid").getAsLong() != me) {
                    list.add(trendFor(publishedTrends.get(i), me));
                }
            }
            return list;
        });
        routes.put("/api/trend/detail", r -> trendFor(trend(r), account(r).uid));
        // TREND_PRAISE: the caller praises (status 1) or un-praises (0) the trend; answers it as the caller sees it
        routes.put("/api/trend/praise", r -> {
            long me = account(r).uid;
            JsonObject trend = trend(r);
            java.util.Set<Long> praised = trendPraises.computeIfAbsent(trend.get("id").getAsLong(), t -> ConcurrentHashMap.newKeySet());
            if ("1".equals(r.require("status"))) {
                praised.add(me);
            } else {
                praised.remove(me);
            }
            return trendFor(trend, me);
        });
        // TREND_UNLOCK: another's paid trend is unlocked for the caller once, for TREND_PRICE of the
        // caller's coins (refused when short); answers it with its media
        routes.put("/api/trend/unlock", r -> {
            long me = account(r).uid;
            JsonObject trend = trend(r);
            String key = me + ":" + trend.get("id").getAsLong();
            synchronized (trendUnlocks) {
                if (trend.get("fee").getAsInt() == 1 && trend.get("uid").getAsLong() != me && !trendUnlocks.contains(key)) {
                    payCoins(me, TREND_PRICE);
                    trendUnlocks.add(key);
                }
            }
            return trendFor(trend, me);
        });
        // MATE_USER_LIST: INTIMATE_FRIEND, the accounts the caller has intimacy with (closest
        // first); STAR_MARK, the contacts the caller star-marked; 20 a page (page_index from 1)
        routes.put("/api/relation/mate_list", r -> {
            long me = account(r).uid;
            java.util.List<long[]> mates = new java.util.ArrayList<>();
            if ("STAR_MARK".equals(r.require("type"))) {
                for (String sign : starSigns) {
                    if (sign.startsWith(me + ":")) {
                        mates.add(new long[]{Long.parseLong(sign.substring(sign.indexOf(':') + 1)), 0});
                    }
                }
            } else {
                intimacies.forEach((pair, hundredths) -> {
                    String[] uids = pair.split(":");
                    if (hundredths > 0 && (uids[0].equals(String.valueOf(me)) || uids[1].equals(String.valueOf(me)))) {
                        mates.add(new long[]{Long.parseLong(uids[uids[0].equals(String.valueOf(me)) ? 1 : 0]), hundredths});
                    }
                });
                mates.sort((a, b) -> Long.compare(b[1], a[1]));
            }
            java.util.List<JsonObject> rows = new java.util.ArrayList<>();
            for (long[] mate : mates) {
                Account a = accountByUid(mate[0]);
                if (a != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("uid", a.uid);
                    row.addProperty("nick_name", a.nickName);
                    row.addProperty("avatar", "");
                    row.addProperty("im_id", String.valueOf(a.uid));
                    row.addProperty("sex", a.sex);
                    rows.add(row);
                }
            }
            String index = r.param("page_index");
            int page = index == null || index.isEmpty() ? 1 : Math.max(1, Integer.parseInt(index));
            int from = Math.min(rows.size(), (page - 1) * 20);
            int to = Math.min(rows.size(), from + 20);
            com.google.gson.JsonArray content = new com.google.gson.JsonArray();
            rows.subList(from, to).forEach(content::add);
            JsonObject o = new JsonObject();
            o.addProperty("page_index", page);
            o.addProperty("page_size", 20);
            o.addProperty("total", rows.size());
            o.addProperty("has_next", to < rows.size());
            o.add("content", content);
            return o;
        });
    }
    // ---- end screens of routes no class declared
    // ---- the rose profile editor (ImproveUserInfoActivity) ----

    /** Picker fields saved by their key, each answered with its shown text (the options' key is their text). */
    private static final String[][] IMPROVE_DESCS = {{"education", "education_desc"}, {"marry", "marry_status_desc"},
            {"salary", "salary_desc"}, {"job", "job_desc"}, {"condition_province", "condition_province_desc"},
            {"condition_education", "condition_education_desc"}, {"condition_salary", "condition_salary_desc"}};

    private void improveRoutes() {
        // USER_INFO: the account's user_info with the dating fields it submitted and its friend conditions
        routes.put("/rose/api/user/info", this::improveUserInfo);
        // SUBMIT_USER_INFO: nickname, age and avatar also change the account (as UPDATE_USER_INFO), then
        // every flagged field is kept
        routes.put("/rose/api/user/submit_info", r -> {
            roseUpdateInfo(r);
            return submitDatingInfo(r);
        });
    }

    private Object improveUserInfo(Request r) {
        Account me = account(r);
        JsonObject info = roseUserInfo(me).getAsJsonObject("user_info");
        JsonObject dating = info.getAsJsonObject("dating_info");
        JsonObject condition = new JsonObject();
        JsonObject saved = datingInfo(me.uid);
        synchronized (saved) {
            for (Map.Entry<String, JsonElement> e : saved.entrySet()) {
                (e.getKey().startsWith("condition_") ? condition : dating).add(e.getKey(), e.getValue());
            }
        }
        dating.addProperty("nick_name", me.nickName);
        dating.addProperty("age", roseProfile(me.uid).age);
        if (dating.has("marry")) {
            dating.add("marry_status", dating.get("marry"));
        }
        for (String[] d : IMPROVE_DESCS) {
            JsonObject o = d[0].startsWith("condition_") ? condition : dating;
            if (o.has(d[0])) {
                o.add(d[1], o.get(d[0]));
            }
        }
        info.add("dating_condition", condition);
        return info;
    }
    // ---- end the rose profile editor
    // ---- the maybe profile edit screen's save (avatar from the cover, avatar review) ----
    /** A save whose new avatar the review refuses (the data is the refused avatar). */
    public static final int ERR_INVALID_AVATAR = 501;
    /** While set, the review refuses every new avatar with this title and description. */
    private volatile String[] avatarRefusal;

    /** The avatar review refuses new avatars (title, desc), or passes them again (null). */
    public void refuseAvatars(String title, String desc) {
        avatarRefusal = title == null ? null : new String[]{title, desc};
    }

    /**
     * UPDATE_USER_INFO as the edit screen sends it: the first picture of "medias" (the cover) is the
     * avatar; a new avatar goes through the review before the maybe profile keeps the fields.
     */
    private void avatarReviewRoutes() {
        Handler save = routes.get("/api/user/update_info");
        routes.put("/api/user/update_info", r -> {
            Account me = account(r);
            JsonObject sent = JsonParser.parseString(r.require("user_info")).getAsJsonObject();
            String avatar = null;
            if (sent.has("medias") && sent.get("medias").isJsonArray()) {
                for (JsonElement e : sent.getAsJsonArray("medias")) {
                    JsonObject media = e.getAsJsonObject();
                    if (media.has("frame_url") && "PICTURE".equals(media.has("resource_type") ? media.get("resource_type").getAsString() : null)
                            && media.get("frame_url").getAsString().startsWith("http")) {
                        avatar = media.get("frame_url").getAsString();
                        break;
                    }
                }
            }
            if (avatar != null) {
                JsonObject saved = maybeInfos.get(me.uid);
                boolean changed = saved == null || !saved.has("avatar") || !avatar.equals(saved.get("avatar").getAsString());
                String[] refusal = avatarRefusal;
                if (changed && refusal != null) {
                    JsonObject bean = new JsonObject();
                    bean.addProperty("url", avatar);
                    bean.addProperty("title", refusal[0]);
                    bean.addProperty("desc", refusal[1]);
                    Refusal refused = new Refusal(ERR_INVALID_AVATAR, refusal[0]);
                    refused.data = bean;
                    throw refused;
                }
                sent.addProperty("avatar", avatar);
                r.params.put("user_info", sent.toString());
            }
            return save.handle(r);
        });
    }
    // ---- end the maybe profile edit screen's save
    // ---- inside a voice room (enter, seats, applying, mic, online users, wait list, leave, close,
    // heart rates). The rooms are the groups' open voice rooms (voiceRooms); each live record has its own state here.
    /** How many seats a room has; seat 0 is the owner's. */
    public static final int VOICE_ROOM_SEATS = 8;

    /** One live of a voice room: seats (index, status, user, heart_rate), users in it, applicants. */
    private static final class VoiceRoomLive {
        final JsonObject[] seats = new JsonObject[VOICE_ROOM_SEATS];
        final Map<Long, JsonObject> online = new java.util.LinkedHashMap<>();
        final java.util.Set<Long> participants = new java.util.HashSet<>();
        final java.util.List<Long> waiting = new java.util.ArrayList<>();
        boolean heartRate;
        /** How many states were answered (each answer is numbered, seq). */
        long answers;
        final long liveId;
        /** The room's combined info (voiceRooms) the live belongs to. */
        final JsonObject info;

        VoiceRoomLive(long liveId, JsonObject info) {
            this.liveId = liveId;
            this.info = info;
            for (int i = 0; i < VOICE_ROOM_SEATS; i++) {
                seats[i] = new JsonObject();
                seats[i].addProperty("index", i);
                seats[i].addProperty("status", 0);
            }
        }
    }

    /** Lives by live_record_id. */
    private final Map<Long, VoiceRoomLive> voiceRoomLives = new ConcurrentHashMap<>();

    private void voiceRoomRoutes() {
        routes.put("/api/voice_room/enter", r -> {
            Account me = account(r);
            JsonObject info = livingVoiceRoom(r);
            unlockRoom(info, me, null);
            VoiceRoomLive live = liveOf(info);
            synchronized (live) {
                live.online.put(me.uid, seatUser(me));
                live.participants.add(me.uid);
                if (roomOwner(info) == me.uid && seatOf(live, me.uid) == null) {
                    sit(live.seats[0], me);
                }
                return roomState(live, me.uid);
            }
        });
        routes.put("/api/voice_room/seats", r -> {
            VoiceRoomLive live = liveOf(livingVoiceRoom(r));
            synchronized (live) {
                return roomState(live, account(r).uid);
            }
        });
        // a free seat (seat_index, -1: any): taken at once in a FREEDOM room and by the owner, otherwise the
        // user waits for the owner's consent (the seat asked for shows as being applied for)
        routes.put("/api/voice_room/seat/apply", r -> {
            Account me = account(r);
            JsonObject info = livingVoiceRoom(r);
            VoiceRoomLive live = liveOf(info);
            int index = Integer.parseInt(r.require("seat_index"));
            synchronized (live) {
                if (seatOf(live, me.uid) != null) {
                    throw new Refusal(ERR_UNAVAILABLE, "你已经在麦上了");
                }
                JsonObject seat = null;
                for (JsonObject s : live.seats) {
                    int status = s.get("status").getAsInt();
                    if ((index < 0 || s.get("index").getAsInt() == index) && (status == 0 || status == 4)
                            && s.get("index").getAsInt() > 0) {
                        seat = s;
                        break;
                    }
                }
                if (seat == null) {
                    throw new Refusal(ERR_UNAVAILABLE, index < 0 ? "麦位已满" : "该麦位不可用");
                }
                boolean free = "FREEDOM".equals(info.getAsJsonObject("voice_room").get("serving_type").getAsString());
                if (free || roomOwner(info) == me.uid) {
                    sit(seat, me);
                } else {
                    if (!live.waiting.contains(me.uid)) {
                        live.waiting.add(me.uid);
                    }
                    if (index >= 0) {
                        seat.addProperty("status", 1);
                        seat.addProperty("applicant", me.uid);
                    }
                }
                return roomState(live, me.uid);
            }
        });
        // the user withdraws their application for a seat
        routes.put("/api/voice_room/seat/cancel_apply", r -> {
            Account me = account(r);
            VoiceRoomLive live = liveOf(livingVoiceRoom(r));
            synchronized (live) {
                live.waiting.remove(me.uid);
                dropApplication(live, me.uid);
                return roomState(live, me.uid);
            }
        });
        // the user answers the owner's invitation to a seat (seat/invite): accepted, they sit on it
        // (or on another free seat when it was taken meanwhile)
        routes.put("/api/voice_room/seat/answer_invite", r -> {
            Account me = account(r);
            VoiceRoomLive live = liveOf(livingVoiceRoom(r));
            synchronized (live) {
                Integer index = seatInvitations.remove(live.liveId + ":" + me.uid);
                if (index == null) {
                    throw new Refusal(ERR_UNAVAILABLE, "邀请已失效");
                }
                if (Boolean.parseBoolean(r.require("accept")) && seatOf(live, me.uid) == null) {
                    int status = live.seats[index].get("status").getAsInt();
                    sit(status == 0 || status == 4 ? live.seats[index] : seatToGive(live), me);
                }
                return roomState(live, me.uid);
            }
        });
        routes.put("/api/voice_room/seat/leave", r -> {
            Account me = account(r);
            VoiceRoomLive live = liveOf(livingVoiceRoom(r));
            synchronized (live) {
                JsonObject seat = seatOf(live, me.uid);
                if (seat != null) {
                    freeSeat(seat);
                }
                return roomState(live, me.uid);
            }
        });
        routes.put("/api/voice_room/seat/mute", r -> {
            Account me = account(r);
            VoiceRoomLive live = liveOf(livingVoiceRoom(r));
            synchronized (live) {
                JsonObject seat = seatOf(live, me.uid);
                if (seat == null) {
                    throw new Refusal(ERR_UNAVAILABLE, "你不在麦上");
                }
                seat.addProperty("status", Boolean.parseBoolean(r.require("mute")) ? 6 : 5);
                return roomState(live, me.uid);
            }
        });
        routes.put("/api/voice_room/online_users", r -> {
            VoiceRoomLive live = liveOf(livingVoiceRoom(r));
            synchronized (live) {
                com.google.gson.JsonArray list = new com.google.gson.JsonArray();
                live.online.values().forEach(list::add);
                return list;
            }
        });
        routes.put("/api/voice_room/wait_list", r -> {
            VoiceRoomLive live = liveOf(livingVoiceRoom(r));
            synchronized (live) {
                com.google.gson.JsonArray list = new com.google.gson.JsonArray();
                for (Long uid : live.waiting) {
                    JsonObject user = live.online.get(uid);
                    if (user != null) {
                        list.add(user);
                    }
                }
                return list;
            }
        });
        routes.put("/api/voice_room/leave", r -> {
            Account me = account(r);
            JsonObject info = voiceRooms.get(Long.parseLong(r.require("voice_room_id")));
            VoiceRoomLive live = info == null ? null : voiceRoomLives.get(info.getAsJsonObject("live_record").get("live_record_id").getAsLong());
            if (live != null) {
                synchronized (live) {
                    live.online.remove(me.uid);
                    live.waiting.remove(me.uid);
                    dropApplication(live, me.uid);
                    JsonObject seat = seatOf(live, me.uid);
                    if (seat != null) {
                        freeSeat(seat);
                    }
                }
            }
            return "";
        });
        // the owner ends the live: the room is no longer living; the answer is the live's figures
        routes.put("/api/voice_room/close", r -> {
            Account me = account(r);
            JsonObject info = livingVoiceRoom(r);
            if (roomOwner(info) != me.uid) {
                throw new Refusal(ERR_UNAVAILABLE, "只有房主可以关闭房间");
            }
            JsonObject record = info.getAsJsonObject("live_record");
            long now = System.currentTimeMillis();
            record.addProperty("end_time", now);
            VoiceRoomLive live = voiceRoomLives.remove(record.get("live_record_id").getAsLong());
            long seconds = (now - record.get("start_time").getAsLong()) / 1000;
            JsonObject end = new JsonObject();
            end.addProperty("participate_user_cnt", String.valueOf(live == null ? 0 : live.participants.size()));
            end.addProperty("live_duration", String.format(java.util.Locale.ROOT, "%02d:%02d:%02d",
                    seconds / 3600, seconds / 60 % 60, seconds % 60));
            end.addProperty("room_name", info.getAsJsonObject("voice_room").get("room_name").getAsString());
            end.addProperty("cover_img", info.getAsJsonObject("voice_room").get("cover_img").getAsString());
            return end;
        });
        // heart rates: the owner switches them on or off; while on, each seat's rate in seat order
        routes.put("/api/voice_room/heart_rate/switch", r -> {
            Account me = account(r);
            JsonObject info = voiceRoomOfLive(Long.parseLong(r.require("live_record_id")));
            if (roomOwner(info) != me.uid) {
                throw new Refusal(ERR_UNAVAILABLE, "没有权限");
            }
            VoiceRoomLive live = liveOf(info);
            synchronized (live) {
                live.heartRate = Boolean.parseBoolean(r.require("open"));
            }
            return "";
        });
        routes.put("/api/voice_room/heart_rate", r -> {
            account(r);
            VoiceRoomLive live = liveOf(voiceRoomOfLive(Long.parseLong(r.require("live_record_id"))));
            synchronized (live) {
                JsonObject rates = new JsonObject();
                rates.addProperty("status", live.heartRate ? 1 : 0);
                com.google.gson.JsonArray list = new com.google.gson.JsonArray();
                for (JsonObject seat : live.seats) {
                    JsonObject rate = new JsonObject();
                    rate.addProperty("heart_rate", seat.has("heart_rate") ? seat.get("heart_rate").getAsString() : "0");
                    list.add(rate);
                }
                rates.add("heart_rate_list", list);
                return rates;
            }
        });
    }

    /** The living room voice_room_id names. */
    private JsonObject livingVoiceRoom(Request r) {
        JsonObject info = voiceRooms.get(Long.parseLong(r.require("voice_room_id")));
        if (info == null || info.getAsJsonObject("live_record").get("end_time").getAsLong() != 0) {
            throw new Refusal(ERR_UNAVAILABLE, "当前房间未在直播中");
        }
        return info;
    }

    private JsonObject voiceRoomOfLive(long liveRecordId) {
        for (JsonObject info : voiceRooms.values()) {
            JsonObject record = info.getAsJsonObject("live_record");
            if (record.get("live_record_id").getAsLong() == liveRecordId && record.get("end_time").getAsLong() == 0) {
                return info;
            }
        }
        throw new Refusal(ERR_UNAVAILABLE, "当前房间未在直播中");
    }

    private VoiceRoomLive liveOf(JsonObject info) {
        return voiceRoomLives.computeIfAbsent(info.getAsJsonObject("live_record").get("live_record_id").getAsLong(),
                id -> new VoiceRoomLive(id, info));
    }

    private static long roomOwner(JsonObject info) {
        return info.getAsJsonObject("room_owner").get("uid").getAsLong();
    }

    private JsonObject seatUser(Account a) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", a.uid);
        user.addProperty("accid", String.valueOf(a.uid));
        user.addProperty("nick", a.nickName);
        user.addProperty("sex", a.sex);
        return user;
    }

    private JsonObject seatOf(VoiceRoomLive live, long uid) {
        for (JsonObject seat : live.seats) {
            if (seat.has("user") && seat.getAsJsonObject("user").get("uid").getAsLong() == uid) {
                return seat;
            }
        }
        return null;
    }

    private void sit(JsonObject seat, Account a) {
        seat.remove("applicant");
        seat.addProperty("status", 5);
        seat.add("user", seatUser(a));
    }

    /** The seat uid applied for is free again. */
    private static void dropApplication(VoiceRoomLive live, long uid) {
        for (JsonObject seat : live.seats) {
            if (seat.has("applicant") && seat.get("applicant").getAsLong() == uid) {
                seat.remove("applicant");
                if (seat.get("status").getAsInt() == 1) {
                    seat.addProperty("status", 0);
                }
            }
        }
    }

    private static void freeSeat(JsonObject seat) {
        seat.addProperty("status", 4);
        seat.remove("user");
        seat.remove("heart_rate");
    }

    /**
     * The room as uid sees it: its seats, how many are in it, whether uid waits for a seat, the seat the
     * owner invited uid to (-1: none), the room's own settings (name, background, ...).
     */
    private JsonObject roomState(VoiceRoomLive live, long uid) {
        JsonObject state = new JsonObject();
        com.google.gson.JsonArray seats = new com.google.gson.JsonArray();
        for (JsonObject seat : live.seats) {
            seats.add(seat.deepCopy());
        }
        state.add("seats", seats);
        state.addProperty("online_count", live.online.size());
        state.addProperty("waiting", live.waiting.contains(uid));
        state.addProperty("wait_count", live.waiting.size());
        Integer invited = seatInvitations.get(live.liveId + ":" + uid);
        state.addProperty("invited_seat", invited == null ? -1 : invited);
        state.add("voice_room", live.info.getAsJsonObject("voice_room").deepCopy());
        state.addProperty("seq", ++live.answers);
        return state;
    }

    /** A seat user's heart rate (the wearable's reading), shown while the room's heart rates are on. */
    public void setVoiceRoomHeartRate(long voiceRoomId, int seatIndex, String rate) {
        VoiceRoomLive live = liveOf(voiceRooms.get(voiceRoomId));
        synchronized (live) {
            live.seats[seatIndex].addProperty("heart_rate", rate);
        }
    }
    // ---- end inside a voice room

    // ---- chat settings, call cover, accost messages ----
    /** The picture each account shows on the video-chat screen, url by uid. */
    private final Map<Long, String> callCovers = new ConcurrentHashMap<>();
    /** Each account's accost messages ({id, content}), in the order added. */
    private final Map<Long, java.util.List<JsonObject>> accostMessages = new ConcurrentHashMap<>();
    private final AtomicLong nextAccostId = new AtomicLong(1);

    private void chatSettingRoutes() {
        routes.put("/api/user/call_cover", r -> callCover(account(r)));
        routes.put("/api/user/call_cover/save", r -> {
            Account me = account(r);
            callCovers.put(me.uid, r.require("url"));
            return callCover(me);
        });
        routes.put("/api/user/accost_message/list", r -> accostList(account(r).uid));
        routes.put("/api/user/accost_message/add", r -> {
            long uid = account(r).uid;
            String content = r.require("content").trim();
            if (content.isEmpty()) {
                throw new Refusal(ERR_PARAM, "内容不能为空");
            }
            JsonObject message = new JsonObject();
            message.addProperty("id", nextAccostId.getAndIncrement());
            message.addProperty("content", content);
            java.util.List<JsonObject> list = accostMessages.computeIfAbsent(uid, u -> new java.util.ArrayList<>());
            synchronized (list) {
                list.add(message);
            }
            return accostList(uid);
        });
        routes.put("/api/user/accost_message/delete", r -> {
            long uid = account(r).uid;
            long id = Long.parseLong(r.require("id"));
            java.util.List<JsonObject> list = accostMessages.computeIfAbsent(uid, u -> new java.util.ArrayList<>());
            synchronized (list) {
                if (!list.removeIf(m -> m.get("id").getAsLong() == id)) {
                    throw new Refusal(ERR_NOT_FOUND, "消息不存在");
                }
            }
            return accostList(uid);
        });
    }

    private JsonObject callCover(Account me) {
        JsonObject o = new JsonObject();
        o.addProperty("url", callCovers.getOrDefault(me.uid, ""));
        return o;
    }

    private com.google.gson.JsonArray accostList(long uid) {
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        java.util.List<JsonObject> list = accostMessages.computeIfAbsent(uid, u -> new java.util.ArrayList<>());
        synchronized (list) {
            for (JsonObject m : list) {
                out.add(m.deepCopy());
            }
        }
        return out;
    }

    // ---- end chat settings, call cover, accost messages

    // ---- creating a group, a voice room's settings ----
    /** The next id of a group a user creates (ids the backend already knows are skipped). */
    private final AtomicLong nextGroupId = new AtomicLong(80001);

    private void groupSettingRoutes() {
        // a new group named by the user, who owns it: the group (GROUP_INFO), its members, its IM team
        routes.put("/api/group/create", r -> {
            Account me = account(r);
            String name = r.require("name").trim();
            if (name.isEmpty()) {
                throw new Refusal(ERR_PARAM, "群名称不能为空");
            }
            long groupId;
            do {
                groupId = nextGroupId.getAndIncrement();
            } while (groups.containsKey(String.valueOf(groupId)));
            String imId = "team" + groupId;
            addGroup(groupId, imId, name);
            addGroupMember(groupId, me.uid, me.nickName, me.sex, "OWNER");
            JsonObject created = groups.get(String.valueOf(groupId)).deepCopy();
            created.addProperty("member_type", "OWNER");
            return created;
        });
        // a voice room's own name and announcement, set by its owner or one of its managers
        routes.put("/api/voice_room/setting", r -> {
            Account me = account(r);
            JsonObject info = voiceRooms.get(Long.parseLong(r.require("voice_room_id")));
            if (info == null) {
                throw new Refusal(ERR_NOT_FOUND, "房间不存在");
            }
            JsonObject room = info.getAsJsonObject("voice_room");
            boolean manager = roomOwner(info) == me.uid;
            if (room.has("manager_user_list")) {
                for (JsonElement user : room.getAsJsonArray("manager_user_list")) {
                    manager |= user.getAsJsonObject().get("uid").getAsLong() == me.uid;
                }
            }
            if (!manager) {
                throw new Refusal(ERR_UNAVAILABLE, "没有权限");
            }
            String name = r.require("room_name").trim();
            if (name.isEmpty()) {
                throw new Refusal(ERR_PARAM, "房间名称不能为空");
            }
            String announcement = r.param("room_announcement");
            room.addProperty("room_name", name);
            room.addProperty("room_announcement", announcement == null ? "" : announcement.trim());
            return "";
        });
    }
    // ---- end creating a group, a voice room's settings

    // ---- gift wall, backpack ----
    // The maybe side's gifts are those of the gift catalogue. A gift sent (/api/gift/send) comes
    // out of the sender's backpack, the gifts they own unpaid; one not in it is paid from the sender's
    // coins at its price, refused when short. Each gift received is counted on the receiver's gift wall.

    /** uid -> gift id -> how many: the gifts a user owns unpaid (backpack) and has received (wall). */
    private final Map<Long, Map<Long, Integer>> backpacks = new ConcurrentHashMap<>();
    private final Map<Long, Map<Long, Integer>> giftWalls = new ConcurrentHashMap<>();

    /** Operator: puts num of the catalogue gift giftId into uid's backpack. */
    public void addBackpackGift(long uid, long giftId, int num) {
        if (giftById(giftId) == null || num <= 0) {
            throw new IllegalArgumentException("no such gift or count: " + giftId + " x" + num);
        }
        countGift(backpacks, uid, giftId, num);
    }

    private static void countGift(Map<Long, Map<Long, Integer>> counts, long uid, long giftId, int num) {
        Map<Long, Integer> mine = counts.computeIfAbsent(uid, u -> new java.util.LinkedHashMap<>());
        synchronized (mine) {
            mine.merge(giftId, num, Integer::sum);
        }
    }

    /** The gifts counted for uid, in the order first counted: id, name, icon, gift_num. */
    private static com.google.gson.JsonArray giftCounts(Map<Long, Map<Long, Integer>> counts, long uid) {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        Map<Long, Integer> mine = counts.getOrDefault(uid, java.util.Collections.emptyMap());
        synchronized (mine) {
            for (Map.Entry<Long, Integer> e : mine.entrySet()) {
                JsonObject gift = giftById(e.getKey());
                JsonObject o = new JsonObject();
                o.addProperty("id", e.getKey());
                o.addProperty("name", gift.get("name").getAsString());
                o.addProperty("icon", gift.has("icon") ? gift.get("icon").getAsString() : "");
                o.addProperty("gift_num", e.getValue());
                list.add(o);
            }
        }
        return list;
    }

    private void giftWallRoutes() {
        // GIFT_SEND (GiftSender): num of gift_id to target_uid, taken from the sender's backpack, else paid with
        // coins; the receiver gets the gift message (in a call, its call screen shows it)
        routes.put("/api/gift/send", r -> {
            Account me = account(r);
            JsonObject gift = giftById(Long.parseLong(r.require("gift_id")));
            long toUid = Long.parseLong(r.require("target_uid"));
            int num = Math.max(1, Integer.parseInt(r.require("num")));
            if (gift == null || toUid == me.uid || accountByUid(toUid) == null) {
                throw new Refusal(ERR_PARAM, "礼物或对象不存在");
            }
            long giftId = gift.get("id").getAsLong();
            Map<Long, Integer> pack = backpacks.computeIfAbsent(me.uid, u -> new java.util.LinkedHashMap<>());
            synchronized (pack) {
                int owned = pack.getOrDefault(giftId, 0);
                if (owned < num) {
                    checkVipGift(me, gift);
                    payCoins(me.uid, gift.get("price").getAsInt() * num);
                } else if (owned == num) {
                    pack.remove(giftId);
                } else {
                    pack.put(giftId, owned - num);
                }
            }
            countGift(giftWalls, toUid, giftId, num);
            pushGift(me, toUid, gift, num, 0, r);
            JsonObject o = new JsonObject();
            o.addProperty("gift_id", giftId);
            o.addProperty("num", num);
            return o;
        });
        // the gift wall of uid (0 or none: the caller's own): each gift received and how many
        routes.put("/api/gift/wall", r -> {
            Account me = account(r);
            String uid = r.param("uid");
            long of = uid == null || uid.isEmpty() ? 0 : Long.parseLong(uid);
            return giftCounts(giftWalls, of > 0 ? of : me.uid);
        });
        // the caller's backpack: each gift owned unpaid and how many
        routes.put("/api/gift/back_pack", r -> giftCounts(backpacks, account(r).uid));
    }
    // ---- end gift wall, backpack

    // ---- creating a trade, couples match ----
    // Trades (goods a user offers for sale, TradeGoodsBean) by id: CREATE_TRADE makes one, the
    // goods-detail paths (TradeApi / TradeModel GOODS_DETAIL, TradeGoodsLoader) read it.
    // Couples: confession records by id, {from uid, to uid, status}: 0 waiting, 1 accepted (a CP), 2 refused.
    // CP_EXPRESS / CP_OPERATE send their parameters as request headers (the app's SingleChatRequest
    // puts them in the header map).
    private final Map<Long, JsonObject> trades = new ConcurrentHashMap<>();
    private final AtomicLong nextTradeId = new AtomicLong(1);
    private final Map<Long, long[]> cpRecords = new ConcurrentHashMap<>();
    private final AtomicLong nextCpRecordId = new AtomicLong(1);

    private void tradeRoutes() {
        routes.put("/api/trade/create", r -> {
            long id = nextTradeId.getAndIncrement();
            JsonObject goods = new JsonObject();
            goods.addProperty("id", id);
            goods.addProperty("uid", account(r).uid);
            goods.addProperty("title", r.require("title"));
            goods.addProperty("desc", r.param("desc") == null ? "" : r.param("desc"));
            goods.addProperty("price", r.require("price"));
            goods.addProperty("cover", "");
            trades.put(id, goods);
            return goods;
        });
        Handler detail = r -> {
            String id = r.param("trade_id") != null ? r.param("trade_id") : r.require("goods_id");
            JsonObject goods = trades.get(Long.parseLong(id));
            if (goods == null) {
                throw new Refusal(ERR_NOT_FOUND, "交易不存在");
            }
            return goods;
        };
        routes.put("/api/trade/goods/detail", detail);
        routes.put("/api/trade/goods_detail", detail);

        // COUPLES_MATCH: the accounts of the other sex (1 male, else female) that are in no CP;
        // none for an account in a CP
        routes.put("/api/cp/match_list", r -> {
            Account me = account(r);
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            if (inCp(me.uid)) {
                return list;
            }
            accountsByUid().values().stream().sorted((a, b) -> Long.compare(a.uid, b.uid)).forEach(a -> {
                if (a.uid != me.uid && (a.sex == 1) != (me.sex == 1) && !inCp(a.uid)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("uid", a.uid);
                    row.addProperty("nick_name", a.nickName);
                    row.addProperty("avatar", "");
                    row.addProperty("im_id", String.valueOf(a.uid));
                    row.addProperty("sex", a.sex);
                    list.add(row);
                }
            });
            return list;
        });
        // CP_EXPRESS: a confession to target_uid (or to the other side of cp_record_id); the target
        // gets it in the chat as a CP_EXPRESS card, whose answer is CP_OPERATE
        routes.put("/api/cp/express", r -> {
            Account me = account(r);
            long[] record = cpRecords.get(Long.parseLong(cpParam(r, "cp_record_id", "0")));
            long to = record != null ? (record[0] == me.uid ? record[1] : record[0])
                    : Long.parseLong(cpParam(r, "target_uid", "0"));
            Account target = accountByUid(to);
            if (target == null || to == me.uid) {
                throw new Refusal(ERR_NOT_FOUND, "用户不存在");
            }
            if (inCp(me.uid) || inCp(to)) {
                throw new Refusal(6001, "已经有CP了");
            }
            for (long[] rec : cpRecords.values()) {
                if (rec[0] == me.uid && rec[1] == to && rec[2] == 0) {
                    throw new Refusal(6001, "已经表白过，等待对方回应");
                }
            }
            long id = nextCpRecordId.getAndIncrement();
            cpRecords.put(id, new long[]{me.uid, to, 0});
            cn.lannenia.im.custom.command.CpExpressAttach card = new cn.lannenia.im.custom.command.CpExpressAttach();
            card.setCp_record_id(id);
            sendCard(me.uid, to, "", card);
            return null;
        });
        // CP_OPERATE: the confession's target answers ACCEPT (they become a CP) or REFUSE
        routes.put("/api/cp/operate", r -> {
            Account me = account(r);
            long[] record = cpRecords.get(Long.parseLong(cpParam(r, "cp_record_id", "0")));
            if (record == null || record[1] != me.uid) {
                throw new Refusal(ERR_NOT_FOUND, "表白不存在");
            }
            if (record[2] != 0) {
                throw new Refusal(record[2] == 1 ? 6003 : 6002, record[2] == 1 ? "已接受" : "已拒绝");
            }
            boolean accept = "ACCEPT".equals(cpParam(r, "operate_cp_status", ""));
            if (accept && (inCp(record[0]) || inCp(record[1]))) {
                throw new Refusal(6001, "已经有CP了");
            }
            record[2] = accept ? 1 : 2;
            sendCard(me.uid, record[0], "", cpAnswer(Long.parseLong(cpParam(r, "cp_record_id", "0")), accept));
            return null;
        });
    }

    /** A CP request's parameter: from the query or body, else from its request headers. */
    private String cpParam(Request r, String name, String otherwise) {
        String v = r.param(name);
        if (v == null) {
            v = r.headers.getFirst(name);
        }
        return v == null || v.isEmpty() ? otherwise : v;
    }

    /** Whether the account is in a CP (an accepted confession). */
    private boolean inCp(long uid) {
        for (long[] rec : cpRecords.values()) {
            if (rec[2] == 1 && (rec[0] == uid || rec[1] == uid)) {
                return true;
            }
        }
        return false;
    }

    /** The trades created so far, oldest first. */
    public java.util.List<JsonObject> tradeGoods() {
        java.util.List<JsonObject> list = new java.util.ArrayList<>(trades.values());
        list.sort((a, b) -> Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong()));
        return list;
    }
    // ---- end creating a trade, couples match

    // ---- the start and login: new accounts' registration, the rose mine tab's rows ----
    private void accountRoutes() {
    }

    /**
     * The rose mine tab's rows that come with the user info ("item"): each with its title, icon,
     * text (the account's roses and money) and the link a tap opens.
     */
    private JsonObject mineRows(Account account) {
        RoseWallet w = wallet(account.uid);
        String[][] rows = {
                {"INFO", "我的资料", "完善资料更容易被喜欢", "wlrose://me/info/edit"},
                {"ROSE", "我的玫瑰", w.rose + "朵", "/me/rose/buy"},
                {"VIP", "会员中心", "未开通", "/me/vip/buy"},
                {"WALLET", "我的钱包", yuan(w.money) + "元", "/wallet/wallet"},
                {"SETTING", "设置", "", "/setting/setting"},
                {"FEEDBACK", "意见反馈", "", baseUrl() + "/web/feedback"}};
        com.google.gson.JsonArray tabs = new com.google.gson.JsonArray();
        for (String[] row : rows) {
            JsonObject tab = new JsonObject();
            tab.addProperty("type", row[0]);
            tab.addProperty("title", row[1]);
            tab.addProperty("icon", "");
            tab.addProperty("desc", row[2]);
            tab.addProperty("url", row[3]);
            tabs.add(tab);
        }
        JsonObject item = new JsonObject();
        item.add("tabs", tabs);
        return item;
    }

    // ---- end the start and login

    // ---- messages: chat cards, paid chat, interactions, group mute and invitations ----
    // A chat message to a non-friend costs CHAT_PRICE coins of the sender, refused when short (coins are
    // only had from red packets opened: orders stay unpaid). Cards between two users
    // (CP confessions and answers, secret questions and choices, group invitations) go as custom P2P
    // messages of the IM.

    /** What a chat message to a non-friend costs, in coins. */
    public static final int CHAT_PRICE = 10;
    /** The chat wallet's answer between friends: their messages are free. */
    public static final int FRIENDS_CHAT_FREE = 303;
    /** Refusal: a secret question answered already (its data: the option chosen then). */
    public static final int QUESTION_ANSWERED = 2001;
    /** Refusal: the pair's secret question is still open; restart=1 replaces it. */
    public static final int QUESTION_OPEN = 2003;
    /** The secret questions asked in turn: the question, then its options. */
    private static final String[][] QUESTIONS = {{"第一次约会你会选哪里？", "电影院", "咖啡馆", "公园散步"},
            {"周末你更喜欢怎么过？", "宅在家", "出去玩", "约朋友聚会"}, {"你更看重另一半的哪一点？", "性格", "颜值", "才华"}};

    /** Coins by uid: what an account opened of red packets, less what it paid. */
    private final Map<Long, Integer> coins = new ConcurrentHashMap<>();
    private final AtomicLong nextChatMsgId = new AtomicLong(1);
    private final AtomicLong nextQuestionId = new AtomicLong(1);
    /** Secret questions by id: asker, target, the question's index, each side's chosen option (0: none). */
    private final Map<Long, long[]> questions = new ConcurrentHashMap<>();
    /** The latest secret question of each pair (pairKey). */
    private final Map<String, Long> pairQuestions = new ConcurrentHashMap<>();

    private void messageRoutes() {
        // CHAT_RESTART: a new secret question from the user to target_uid (QUESTION_OPEN while the last one
        // is not answered by both, unless restart=1)
        routes.put("/api/chat/restart", r -> {
            Account me = account(r);
            Account target = chatTarget(r);
            Long last = pairQuestions.get(pairKey(me.uid, target.uid));
            long[] open = last == null ? null : questions.get(last);
            if (open != null && (open[3] == 0 || open[4] == 0) && !"1".equals(r.param("restart"))) {
                throw new Refusal(QUESTION_OPEN, "上一题还没答完，确定换一题吗？");
            }
            long id = nextQuestionId.getAndIncrement();
            int index = open == null ? 0 : (int) (open[2] + 1) % QUESTIONS.length;
            questions.put(id, new long[]{me.uid, target.uid, index, 0, 0});
            pairQuestions.put(pairKey(me.uid, target.uid), id);
            cn.lannenia.im.custom.command.QuestionAttachment card = new cn.lannenia.im.custom.command.QuestionAttachment();
            card.question_id = id;
            card.last_question_id = last == null ? 0 : last;
            card.content = QUESTIONS[index][0];
            card.options = new java.util.ArrayList<>();
            for (int i = 1; i < QUESTIONS[index].length; i++) {
                cn.lannenia.im.custom.command.QuestionAttachment.OptionAttachBean option
                        = new cn.lannenia.im.custom.command.QuestionAttachment.OptionAttachBean();
                option.id = i;
                option.content = QUESTIONS[index][i];
                card.options.add(option);
            }
            sendCard(me.uid, target.uid, "", card);
            return null;
        });
        // QUESTION_OPTION (/api/chat/question/{id}/options): the user's choice (option_id), shown to the other
        routes.put("/api/chat/question/", r -> {
            Account me = account(r);
            String[] parts = r.path.split("/");
            long[] question = parts.length == 6 && "options".equals(parts[5]) && parts[4].matches("\\d+")
                    ? questions.get(Long.parseLong(parts[4])) : null;
            int side = question == null ? -1 : question[0] == me.uid ? 3 : question[1] == me.uid ? 4 : -1;
            if (side < 0) {
                throw new Refusal(ERR_NOT_FOUND, "问题不存在");
            }
            String[] options = QUESTIONS[(int) question[2]];
            long option = Long.parseLong(r.require("option_id"));
            JsonObject chosen = new JsonObject();
            synchronized (question) {
                if (question[side] != 0) {
                    chosen.addProperty("option_id", question[side]);
                    Refusal refusal = new Refusal(QUESTION_ANSWERED, "已经选过了");
                    refusal.data = chosen;
                    throw refusal;
                }
                if (option < 1 || option >= options.length) {
                    throw new Refusal(ERR_PARAM, "选项不存在");
                }
                question[side] = option;
            }
            cn.lannenia.im.custom.command.QuestionOptionAttachment card = new cn.lannenia.im.custom.command.QuestionOptionAttachment();
            card.question_id = Long.parseLong(parts[4]);
            card.option_id = option;
            card.content = options[(int) option];
            sendCard(me.uid, question[side == 3 ? 1 : 0], "", card);
            chosen.addProperty("option_id", option);
            return chosen;
        });
        // an invited user joins the group (its IM team)
        routes.put("/api/group/join", r -> {
            Account me = account(r);
            String groupId = r.require("group_id");
            JsonObject group = groups.get(groupId);
            if (group == null || !groupInvites.remove(groupId + ":" + me.uid)) {
                throw new Refusal(ERR_NOT_FOUND, "没有入群邀请");
            }
            addGroupMember(Long.parseLong(groupId), me.uid, me.nickName, me.sex, "MEMBER");
            return group;
        });
    }

    /** CHAT_WALLET: friends chat free (FRIENDS_CHAT_FREE); else CHAT_PRICE coins of the sender, refused when short. */
    private Object chatWallet(Request r) {
        Account me = account(r);
        Account target = chatTarget(r);
        if (areFriends(me.uid, target.uid)) {
            throw new Refusal(FRIENDS_CHAT_FREE, "你们已是好友，聊天免费");
        }
        JsonObject paid = new JsonObject();
        synchronized (coins) {
            int balance = coins.getOrDefault(me.uid, 0);
            if (balance < CHAT_PRICE) {
                throw new Refusal(ERR_COINS, "金币不足");
            }
            coins.put(me.uid, balance - CHAT_PRICE);
            paid.addProperty("diamond", balance - CHAT_PRICE);
        }
        paid.addProperty("msg_id", String.valueOf(nextChatMsgId.getAndIncrement()));
        return paid;
    }

    /** The group's input state as a member sees it: muted alone, or all muted (mute_all 2). */
    private static JsonObject groupInput(JsonObject group, JsonObject member) {
        JsonObject input = new JsonObject();
        input.addProperty("isMute", member.has("muted") && member.get("muted").getAsBoolean());
        input.addProperty("isMuteAll", group.has("mute_all") && group.get("mute_all").getAsInt() == 2);
        input.addProperty("placeholder_tip", "禁言中");
        return input;
    }

    /** The invitation card of a group, from inviter. */
    private static cn.lannenia.im.custom.command.GroupInviteAttach groupInvite(JsonObject group, long inviter) {
        cn.lannenia.im.custom.command.GroupInviteAttach card = new cn.lannenia.im.custom.command.GroupInviteAttach();
        card.group_id = group.get("group_id").getAsLong();
        card.group_name = group.get("name").getAsString();
        card.group_im_id = group.get("im_id").getAsString();
        card.invite_uid = inviter;
        card.label = "邀请你加入家族";
        card.cover = "";
        return card;
    }

    /** The answer to a CP confession, back to the one who confessed. */
    private static cn.lannenia.im.custom.command.CpExpressAttach cpAnswer(long recordId, boolean accept) {
        cn.lannenia.im.custom.command.CpExpressAttach card = new cn.lannenia.im.custom.command.CpExpressAttach();
        card.setCp_record_id(recordId);
        card.setCp_express_local_status(accept ? "EXPRESS_ACCEPTED" : "EXPRESS_REFUSED");
        return card;
    }

    /** A card (custom P2P message, with its text) from one user to another through the IM. */
    private static void sendCard(long from, long to, String text, cn.lannenia.im.custom.IAttachmentBean card) {
        com.netease.nimlib.sdk.NimCloud.send(com.netease.nimlib.sdk.NimCloud.createMessage(String.valueOf(from),
                String.valueOf(to), com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P,
                com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.custom, text, new cn.lannenia.im.custom.CommandAttachment(card, 0)));
    }

    /** The title of topic prompt id among prompts' tabs. */
    private static String topicTitle(JsonObject prompts, String id) {
        for (JsonElement tab : prompts.getAsJsonArray("prompt_list")) {
            for (JsonElement tip : tab.getAsJsonObject().getAsJsonArray("tip_contents")) {
                if (tip.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return tip.getAsJsonObject().get("title").getAsString();
                }
            }
        }
        throw new Refusal(ERR_PARAM, "话题不存在");
    }

    // ---- end messages

    // ---- calls, fast match, call records ----
    /** What a minute of a paid call costs, in coins. */
    public static final int CALL_PRICE = 20;
    /** Calls by video_flag. */
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    /** The accounts waiting for a match, by media type, oldest first. */
    private final Map<String, java.util.List<Long>> matchQueues = new ConcurrentHashMap<>();

    /** A call between two accounts: ringing until both are in it, then talking until one ends it. */
    public static final class Call {
        public final String flag = UUID.randomUUID().toString().replace("-", "");
        public final long caller;
        public final long callee;
        public final boolean video;
        public final boolean match;
        final long start = System.currentTimeMillis();
        /** Who is in it (the caller once its engine dialled, the callee once it accepted). */
        public final java.util.Set<Long> joined = ConcurrentHashMap.newKeySet();
        /** When both were in it (0: never). */
        public volatile long connected;
        /** Null while it goes on; CANCELLED, REJECTED, MISSED (nobody answered) or ENDED. */
        public volatile String end;
        /** The talk's length in seconds, as the side that ended it counted it. */
        public volatile int duration;
        /** The red packets dropped into it, in the order dropped. */
        final java.util.List<CallRedPacket> redPackets = new java.util.concurrent.CopyOnWriteArrayList<>();

        Call(long caller, long callee, boolean video, boolean match) {
            this.caller = caller;
            this.callee = callee;
            this.video = video;
            this.match = match;
        }

        long other(long uid) {
            return uid == caller ? callee : caller;
        }
    }

    /** A red packet in a call: its reward in coins, when it opens (epoch ms), who claimed it. */
    private static final class CallRedPacket {
        final int reward;
        final long opensAt;
        final java.util.Set<Long> claimers = ConcurrentHashMap.newKeySet();

        CallRedPacket(int reward, long opensAt) {
            this.reward = reward;
            this.opensAt = opensAt;
        }

        /** As the call screen reads it (AvChatRedPackageBean). */
        cn.lannenia.im.bean.keep.AvChatRedPackageWrapperBean.AvChatRedPackageBean info() {
            cn.lannenia.im.bean.keep.AvChatRedPackageWrapperBean.AvChatRedPackageBean b =
                    new cn.lannenia.im.bean.keep.AvChatRedPackageWrapperBean.AvChatRedPackageBean();
            b.open_red_pack_time = opensAt;
            b.remind_content = "红包倒计时结束后可领取";
            b.remind_cycle_seconds = 30;
            return b;
        }
    }

    /**
     * Operator: a red packet of reward coins dropped into a running call, each side may claim it once
     * from openInSeconds on; both sides' call screens are told.
     */
    public void dropCallRedPacket(String videoFlag, int reward, int openInSeconds) {
        Call c = calls.get(videoFlag);
        if (c == null || c.connected == 0 || c.end != null) {
            throw new Refusal(ERR_NOT_FOUND, "通话不存在");
        }
        CallRedPacket p = new CallRedPacket(reward, System.currentTimeMillis() + openInSeconds * 1000L);
        c.redPackets.add(p);
        cn.lannenia.im.custom.command.AVChatRedPackageAttachment card = new cn.lannenia.im.custom.command.AVChatRedPackageAttachment();
        card.video_flag = c.flag;
        card.video_red_pack_info = p.info();
        for (long to : new long[]{c.caller, c.callee}) {
            com.netease.nimlib.sdk.NimCloud.sendCustomNotification(String.valueOf(c.other(to)), String.valueOf(to),
                    cn.lannenia.im.custom.CustomAttachParser.toJson(new cn.lannenia.im.custom.CommandAttachment(card, 0)));
        }
    }

    /** The calls an account took part in, oldest first. */
    public java.util.List<Call> callsOf(long uid) {
        java.util.List<Call> list = new java.util.ArrayList<>();
        for (Call c : calls.values()) {
            if (c.caller == uid || c.callee == uid) {
                list.add(c);
            }
        }
        list.sort((a, b) -> Long.compare(a.start, b.start));
        return list;
    }

    /** The accounts waiting for a match of the media type, oldest first. */
    public java.util.List<Long> waitingForMatch(String media) {
        java.util.List<Long> queue = matchQueues.getOrDefault(media, new java.util.ArrayList<>());
        synchronized (queue) {
            return new java.util.ArrayList<>(queue);
        }
    }

    private void callRoutes() {
        // START: a call to target_uid rings; the caller's screen gets the call's info
        routes.put("/api/call/start", r -> {
            Account me = account(r);
            Account target = chatTarget(r);
            if (target == me) {
                throw new Refusal(ERR_PARAM, "不能呼叫自己");
            }
            Call c = new Call(me.uid, target.uid, "VIDEO".equals(r.param("media_type")), false);
            if (shortOfCoins(c, me.uid)) {
                throw new Refusal(ERR_COINS, "金币不足");
            }
            calls.put(c.flag, c);
            return callInfo(c, me);
        });
        // ACTION: CALL (the caller's engine dials: the invite goes to the callee), ACCEPT (the callee is
        // in: once both are, each hears the other join), CONNECT and the rest are only checked
        routes.put("/api/call/action", r -> {
            Account me = account(r);
            Call c = call(r, me);
            String action = r.require("action");
            if (("CALL".equals(action) || "ACCEPT".equals(action)) && c.end != null) {
                throw new Refusal(ERR_NOT_FOUND, "通话已结束");
            }
            boolean call = "CALL".equals(action) && me.uid == c.caller;
            if (call) {
                pushSignal(c, c.callee, "INVITE", r.param("extra"));
            } else if ("ACCEPT".equals(action) && (me.uid == c.callee || c.match) && shortOfCoins(c, me.uid)) {
                throw new Refusal(ERR_COINS, "金币不足");
            }
            if (call || ("ACCEPT".equals(action) && (me.uid == c.callee || c.match))) {
                synchronized (c) {
                    c.joined.add(me.uid);
                    if (c.joined.size() == 2 && c.connected == 0) {
                        c.connected = System.currentTimeMillis();
                        pushSignal(c, c.caller, "JOIN", null);
                        pushSignal(c, c.callee, "JOIN", null);
                    }
                }
            }
            return null;
        });
        // ACCEPT_CHECK: the charge dialog shows while the callee's balance does not cover the call
        routes.put("/api/call/accept_check", r -> {
            Account me = account(r);
            JsonObject o = new JsonObject();
            o.addProperty("show_charge_dialog", shortOfCoins(call(r, me), me.uid));
            return o;
        });
        // END: the first end settles the call and tells the other side (hang-up, cancel or refusal)
        routes.put("/api/call/end", r -> {
            Account me = account(r);
            Call c = call(r, me);
            synchronized (c) {
                if (c.end == null) {
                    String signal = c.connected > 0 ? "HANGUP" : me.uid == c.caller ? "CANCEL" : "REJECT";
                    c.end = c.connected > 0 ? "ENDED" : me.uid != c.caller ? "REJECTED"
                            : "2".equals(r.param("reason")) ? "CANCELLED" : "MISSED";
                    c.duration = c.connected > 0 ? Integer.parseInt(r.param("duration") == null ? "0" : r.param("duration")) : 0;
                    long payer = payer(c);
                    if (payer != 0 && c.connected > 0) {
                        // each minute begun costs the payer CALL_PRICE, as far as the balance goes
                        synchronized (coins) {
                            int balance = coins.getOrDefault(payer, 0);
                            coins.put(payer, Math.max(0, balance - CALL_PRICE * (c.duration / 60 + 1)));
                        }
                    }
                    pushSignal(c, c.other(me.uid), signal, null);
                }
            }
            return new JsonObject();
        });
        // reports of a call's states and events: a match that timed out or stopped waiting ends
        // unanswered, and the other side hears it
        routes.put("/api/call/report_state", r -> {
            Account me = account(r);
            Call c = call(r, me);
            String state = r.require("state");
            synchronized (c) {
                if (("CONNECT_TIME_OUT".equals(state) || "STOP_WAIT_CALL".equals(state)) && c.connected == 0 && c.end == null) {
                    c.end = "MISSED";
                    pushSignal(c, c.other(me.uid), "CANCEL", null);
                }
            }
            return null;
        });
        routes.put("/api/call/event", r -> {
            call(r, account(r));
            r.require("event");
            return null;
        });
        // RED_PACK_RECEIVE: the asker claims the call's first red packet it has not claimed, once it is
        // open (its reward to the asker's coins); the answer names the next one waiting for the asker
        routes.put("/api/call/red_pack/receive", r -> {
            Account me = account(r);
            Call c = call(r, me);
            CallRedPacket claimed = null;
            CallRedPacket next = null;
            synchronized (c) {
                for (CallRedPacket p : c.redPackets) {
                    if (p.claimers.contains(me.uid)) {
                        continue;
                    }
                    if (claimed != null) {
                        next = p;
                        break;
                    }
                    if (p.opensAt > System.currentTimeMillis()) {
                        throw new Refusal(ERR_UNAVAILABLE, "红包还未开启");
                    }
                    claimed = p;
                    p.claimers.add(me.uid);
                }
            }
            if (claimed == null) {
                throw new Refusal(ERR_UNAVAILABLE, "暂无可领取的红包");
            }
            coins.merge(me.uid, claimed.reward, Integer::sum);
            JsonObject o = new JsonObject();
            o.addProperty("reward_tip", "恭喜获得" + claimed.reward + "金币");
            o.addProperty("reward_amount", claimed.reward);
            if (next != null) {
                o.add("next_red_pack_info", GSON.toJsonTree(next.info()));
            }
            return o;
        });
        // fast match: a second account waiting for the same media is paired with the first (the call
        // paid as any call), and both are told to join their call; otherwise the asker waits in the
        // queue until matched or cancelled
        routes.put("/api/match/start", r -> {
            Account me = account(r);
            String media = r.require("media_type");
            leaveMatchQueues(me.uid);
            java.util.List<Long> queue = matchQueues.computeIfAbsent(media, k -> new java.util.ArrayList<>());
            synchronized (queue) {
                if (!queue.isEmpty()) {
                    Call c = new Call(queue.remove(0), me.uid, "VIDEO".equals(media), true);
                    calls.put(c.flag, c);
                    pushMatch(c, c.caller, media);
                    pushMatch(c, c.callee, media);
                    return null;
                }
                queue.add(me.uid);
            }
            JsonObject title = new JsonObject();
            title.addProperty("text", "正在为你匹配有缘人");
            JsonObject o = new JsonObject();
            o.addProperty("matchType", media);
            o.add("match_title", title);
            return o;
        });
        routes.put("/api/match/cancel", r -> {
            leaveMatchQueues(account(r).uid);
            return null;
        });
        // the call records: the asker's finished calls, newest first
        routes.put("/api/call/record_list", r -> {
            Account me = account(r);
            com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
            java.util.List<Call> mine = callsOf(me.uid);
            java.util.Collections.reverse(mine);
            for (Call c : mine) {
                if (c.end != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("time", c.start);
                    row.addProperty("record_tip", "ENDED".equals(c.end)
                            ? String.format("通话时长 %02d:%02d", c.duration / 60, c.duration % 60)
                            : "CANCELLED".equals(c.end) ? "已取消" : "REJECTED".equals(c.end) ? "已拒绝" : "未接听");
                    row.addProperty("chat_type", c.video ? "VIDEO" : "AUDIO");
                    row.addProperty("show_chat_icon", true);
                    row.add("user_info", callUser(c.other(me.uid)));
                    rows.add(row);
                }
            }
            return page(rows);
        });
        // the interactions: who liked the asker, newest first (who it was shows to VIP only, and no
        // account has VIP here)
        routes.put("/api/relation/interact_list", r -> {
            long me = account(r).uid;
            java.util.List<Object[]> likes = new java.util.ArrayList<>();
            for (String pair : likePairs) {
                String[] uids = pair.split(":");
                if (uids[1].equals(String.valueOf(me))) {
                    likes.add(new Object[]{accountByUid(Long.parseLong(uids[0])), likeTimes.getOrDefault(pair, 0L)});
                }
            }
            likes.sort((a, b) -> Long.compare((Long) b[1], (Long) a[1]));
            com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
            for (Object[] l : likes) {
                Account a = (Account) l[0];
                JsonObject row = new JsonObject();
                row.addProperty("uid", a.uid);
                row.addProperty("nick_name", a.nickName);
                row.addProperty("avatar", avatarOf(a.uid));
                row.addProperty("sex", a.sex);
                row.addProperty("create_time", (Long) l[1]);
                row.addProperty("desc", "喜欢了你");
                row.addProperty("unlock", false);
                rows.add(row);
            }
            return page(rows);
        });
    }

    /** The call of the request's video_flag, which the asker must be in. */
    private Call call(Request r, Account me) {
        Call c = calls.get(r.require("video_flag"));
        if (c == null || (c.caller != me.uid && c.callee != me.uid)) {
            throw new Refusal(ERR_NOT_FOUND, "通话不存在");
        }
        return c;
    }

    /** Whether uid pays the call and its coins do not cover a minute of it (the call does not connect). */
    private boolean shortOfCoins(Call c, long uid) {
        return payer(c) == uid && coins.getOrDefault(uid, 0) < CALL_PRICE;
    }

    /** Who pays the call: the male side of a call with an account that is neither male nor his friend (0: nobody). */
    private long payer(Call c) {
        Account caller = accountByUid(c.caller);
        Account callee = accountByUid(c.callee);
        if (areFriends(c.caller, c.callee) || (caller.sex == 1) == (callee.sex == 1)) {
            return 0;
        }
        return caller.sex == 1 ? c.caller : c.callee;
    }

    private String avatarOf(long uid) {
        JsonObject info = maybeInfos.get(uid);
        return info != null && info.has("avatar") ? info.get("avatar").getAsString() : "";
    }

    private JsonObject callUser(long uid) {
        Account a = accountByUid(uid);
        JsonObject im = new JsonObject();
        im.addProperty("accid", String.valueOf(uid));
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("nick_name", a.nickName);
        user.addProperty("avatar", avatarOf(uid));
        user.addProperty("sex", a.sex);
        user.addProperty("online_status", accountsByToken.containsValue(a) ? 1 : 0);
        user.add("im_account", im);
        return user;
    }

    /** The picture a paying callee's call screen shows when the caller has neither call cover nor avatar. */
    private static final String DEFAULT_CALL_COVER = "https://example.org/call_cover_default.png";

    /** The call as one of its accounts sees it (AVChatInfoBean): a paid one carries its charge and background. */
    private JsonObject callInfo(Call c, Account me) {
        boolean pays = payer(c) == me.uid;
        JsonObject o = new JsonObject();
        o.add("target_user", callUser(c.other(me.uid)));
        o.addProperty("video_flag", c.flag);
        o.addProperty("chat_type", c.match ? 1 : 3);
        o.addProperty("chat_scene", c.video ? "VIDEO" : "AUDIO");
        o.addProperty("media_version_type", "NIM_20");
        o.addProperty("auto_accept", c.match);
        o.add("one_key_gift", oneKeyGift());
        o.addProperty("show_charge_dialog", pays);
        String background = callCovers.getOrDefault(c.caller, pays ? avatarOf(c.caller) : "");
        if (pays && background.isEmpty()) {
            background = DEFAULT_CALL_COVER;
        }
        if (me.uid == c.callee && !background.isEmpty()) {
            o.addProperty("bg_img_url", background);
        }
        if (pays) {
            o.addProperty("charge_tip", CALL_PRICE + "金币/分钟");
        }
        return o;
    }

    /** Tells an account of its call through IM: a custom notification from the other account. */
    private void pushSignal(Call c, long to, String signal, String ext) {
        JsonObject o = new JsonObject();
        o.addProperty("call_signal", signal);
        o.addProperty("video_flag", c.flag);
        o.addProperty("channel_type", c.video ? 2 : 1);
        if (ext != null) {
            o.addProperty("ext", ext);
        }
        com.netease.nimlib.sdk.NimCloud.sendCustomNotification(String.valueOf(c.other(to)), String.valueOf(to), o.toString());
    }

    /** Tells a matched account to join its call (the app's VIDEO_MATCH_AUTO_JOIN command). */
    private void pushMatch(Call c, long to, String media) {
        cn.lannenia.im.custom.command.VideoMatchAutoJoinAttachment join = new cn.lannenia.im.custom.command.VideoMatchAutoJoinAttachment();
        join.video_flag = c.flag;
        join.match_type = media;
        join.success_type = "MATCH";
        join.msg_expire_time = System.currentTimeMillis() + 30000L;
        com.netease.nimlib.sdk.NimCloud.sendCustomNotification(String.valueOf(c.other(to)), String.valueOf(to),
                cn.lannenia.im.custom.CustomAttachParser.toJson(new cn.lannenia.im.custom.CommandAttachment(join, 0)));
    }

    private void leaveMatchQueues(long uid) {
        for (java.util.List<Long> queue : matchQueues.values()) {
            synchronized (queue) {
                queue.remove(uid);
            }
        }
    }

    /** One page (BasePageBean) holding all rows. */
    private static JsonObject page(com.google.gson.JsonArray rows) {
        JsonObject o = new JsonObject();
        o.addProperty("page_index", 1);
        o.addProperty("total", rows.size());
        o.addProperty("has_next", false);
        o.add("content", rows);
        return o;
    }

    // ---- end calls

    // ---- audio-fate history, the message tab's chat-room cards, locked voice rooms ----
    private void roomRoutes() {
        // the user's saved audio-fate clips, newest first, each with its scene's name and its topic
        routes.put("/api/audio_fate/history", r -> {
            java.util.List<JsonObject> saved = new java.util.ArrayList<>(savedFates(account(r).uid));
            java.util.Collections.reverse(saved);
            java.util.List<JsonObject> clips = new java.util.ArrayList<>();
            for (JsonObject fate : saved) {
                JsonObject clip = fate.deepCopy();
                JsonObject scene = audioScene(clip.get("scene_id").getAsLong());
                clip.add("scene_name", scene.get("short_name"));
                for (JsonElement topic : scene.getAsJsonArray("topic_examples")) {
                    if (topic.getAsJsonObject().get("id").equals(clip.get("topic_id"))) {
                        clip.add("topic", topic.getAsJsonObject().get("content"));
                    }
                }
                clips.add(clip);
            }
            return pageOf(r, clips);
        });
        // the chat rooms shown as cards at the top of the message tab
        routes.put("/api/chat_room/list", r -> {
            account(r);
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            chatRooms.values().stream().sorted(java.util.Comparator.comparingLong(c -> c.get("id").getAsLong()))
                    .forEach(list::add);
            return list;
        });
        // the owners of the other rooms now live, with their room
        routes.put("/api/voice_room/live_users", r -> {
            Account me = account(r);
            com.google.gson.JsonArray content = new com.google.gson.JsonArray();
            for (JsonObject info : new java.util.TreeMap<>(voiceRooms).values()) {
                JsonObject owner = info.getAsJsonObject("room_owner");
                if (owner.get("uid").getAsLong() != me.uid
                        && info.getAsJsonObject("live_record").get("end_time").getAsLong() == 0) {
                    JsonObject user = owner.deepCopy();
                    user.add("voice_room_id", info.getAsJsonObject("voice_room").get("voice_room_id"));
                    content.add(user);
                }
            }
            JsonObject o = new JsonObject();
            o.add("content", content);
            return o;
        });
    }

    /** Refusal: the voice room is locked and the password is missing or wrong. */
    public static final int ERR_ROOM_LOCKED = 5150;
    /** The password (its MD5, as the app sends it) of each locked voice room, by room id. */
    private final Map<Long, String> roomPasswords = new ConcurrentHashMap<>();
    /** "uid:roomId" of each user let into a locked room with its password. */
    private final java.util.Set<String> roomsUnlocked = ConcurrentHashMap.newKeySet();

    /** An account is VIP once it has paid for a VIP package (orders stay unpaid here). */
    private boolean vip(long uid) {
        for (JsonObject pack : VIP_PACKAGES) {
            for (String order : orders.values()) {
                if (order.startsWith(uid + ":" + pack.get("id").getAsLong() + ":") && !order.endsWith(":UNPAID")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A gift of type VIP is sent only by a VIP; anyone else is refused with the gift panel's message. */
    private void checkVipGift(Account me, JsonObject gift) {
        if ("VIP".equals(gift.get("type").getAsString()) && !vip(me.uid)) {
            throw new Refusal(ERR_UNAVAILABLE, gift.get("name").getAsString() + "是VIP专属礼物，开通VIP后才能赠送");
        }
    }

    /** The owner (re)opens the room: locked with the password only by a VIP; whoever was let in before is out. */
    private void lockRoom(Account owner, String password) {
        roomsUnlocked.removeIf(key -> key.endsWith(":" + owner.uid));
        if (password != null && !password.isEmpty() && vip(owner.uid)) {
            roomPasswords.put(owner.uid, password);
        } else {
            roomPasswords.remove(owner.uid);
        }
    }

    /** Lets me into a locked room with its password (now or earlier); its owner needs none. */
    private void unlockRoom(JsonObject info, Account me, String password) {
        long room = info.getAsJsonObject("voice_room").get("voice_room_id").getAsLong();
        String expected = roomPasswords.get(room);
        if (expected == null || room == me.uid || roomsUnlocked.contains(me.uid + ":" + room)) {
            return;
        }
        if (password == null || password.isEmpty()) {
            throw new Refusal(ERR_ROOM_LOCKED, "房间已加密，请输入密码");
        }
        if (!expected.equals(password)) {
            throw new Refusal(ERR_ROOM_LOCKED, "房间密码错误");
        }
        roomsUnlocked.add(me.uid + ":" + room);
    }

    /** What an operator sets: locks an open room with a password (code: the digits a user types). */
    public void lockVoiceRoom(long roomId, String code) {
        roomPasswords.put(roomId, cn.lannenia.tools.Md5Utils.md5(code));
    }

    // ---- end audio-fate history and rooms

    // ---- blind-date live room (paid mic time, guards, member tabs), the rose feed and comments ----
    /** Roses each period (five minutes) on the paid mic costs; the refusal when they are short. */
    public static final int MIC_ROSES = 20;
    public static final int ERR_CHARGE_REFUSED = 8002;
    /** Roses a new account is given, once, when it claims them in a live room. */
    public static final int NEW_USER_ROSES = 20;
    private final java.util.Set<Long> roseClaimed = ConcurrentHashMap.newKeySet();
    /** "receiver:sender": the roses the sender's gifts to the receiver cost (the receiver's guards). */
    private final Map<String, Integer> giftedRoses = new ConcurrentHashMap<>();

    private void blindDateRoutes() {
        routes.put("/rose/api/live/claim_rose", r -> {
            Account me = account(r);
            if (!roseClaimed.add(me.uid)) {
                throw new Refusal(ERR_PARAM, "新人玫瑰已领取");
            }
            RoseWallet w = wallet(me.uid);
            synchronized (w) {
                w.rose += NEW_USER_ROSES;
                addBill(w, "NewUserRose", "新人玫瑰", NEW_USER_ROSES, 0);
            }
            return null;
        });
        // whether the next period on the mic can be paid, and paying it
        routes.put("/rose/api/live/charge_status", r -> {
            if (wallet(micGuest(r).uid).rose < MIC_ROSES) {
                throw new Refusal(ERR_CHARGE_REFUSED, "玫瑰不足，请先充值");
            }
            return null;
        });
        routes.put("/rose/api/live/charge_mic", r -> {
            RoseWallet w = wallet(micGuest(r).uid);
            synchronized (w) {
                if (w.rose < MIC_ROSES) {
                    throw new Refusal(ERR_CHARGE_REFUSED, "玫瑰不足，请先充值");
                }
                w.rose -= MIC_ROSES;
                addBill(w, "UpMic", "上麦", -MIC_ROSES, 0);
            }
            return null;
        });
        // the host mutes a visitor in the room's chat
        routes.put("/rose/api/live/mute", r -> {
            long roomId = openRoom(r);
            requireHost(r, roomId);
            String uid = r.require("uid");
            if (!liveRoom(roomId).visitors.contains(Long.parseLong(uid))) {
                throw new Refusal(ERR_PARAM, "用户不在直播间");
            }
            com.netease.nimlib.sdk.NimCloud.muteInChatRoom(String.valueOf(roomId), uid);
            return null;
        });
        // the guards of "uid": who sent them gifts, the most roses first
        routes.put("/rose/api/guard/list", r -> {
            account(r);
            String prefix = r.require("uid") + ":";
            java.util.List<Map.Entry<String, Integer>> givers = new java.util.ArrayList<>();
            giftedRoses.entrySet().stream().filter(e -> e.getKey().startsWith(prefix)).forEach(givers::add);
            givers.sort((a, b) -> b.getValue() - a.getValue());
            java.util.List<JsonObject> list = new java.util.ArrayList<>();
            givers.forEach(e -> list.add(liveUser(Long.parseLong(e.getKey().substring(prefix.length())))));
            return list;
        });
        // the rose feed: every post, newest first
        routes.put("/rose/api/ugc/list", r -> {
            account(r);
            java.util.List<JsonObject> list = new java.util.ArrayList<>();
            for (JsonObject post : rosePosts) {
                JsonObject o = post.deepCopy();
                int comments = o.get("comment_num").getAsInt();
                o.addProperty("comment_num_desc", comments > 0 ? String.valueOf(comments) : "评论");
                list.add(0, o);
            }
            return list;
        });
    }

    /** The caller, who sits on a guest seat of an open room. */
    private Account micGuest(Request r) {
        Account me = account(r);
        for (Map.Entry<Long, LiveRoom> room : liveRooms.entrySet()) {
            if (roseRooms.containsKey(room.getKey()) && (room.getValue().man == me.uid || room.getValue().woman == me.uid)) {
                return me;
            }
        }
        throw new Refusal(ERR_PARAM, "不在麦上");
    }

    /**
     * A trend as viewer gets it: its praises, whether the viewer paid for it, the viewer's relation to the
     * author (can_chat between the sexes, pick_up once picked up); the paid (fee 1) media of another's trend
     * the viewer has not unlocked come without their addresses.
     */
    private JsonObject trendFor(JsonObject trend, long viewer) {
        JsonObject seen = trend.deepCopy();
        long author = trend.get("uid").getAsLong();
        java.util.Set<Long> praised = trendPraises.getOrDefault(trend.get("id").getAsLong(), java.util.Collections.emptySet());
        boolean paid = trendUnlocks.contains(viewer + ":" + trend.get("id").getAsLong());
        seen.addProperty("praise_count", praised.size());
        seen.addProperty("is_praise", praised.contains(viewer));
        seen.addProperty("paid", paid);
        JsonObject relation = new JsonObject();
        relation.addProperty("can_chat", author != viewer && accountByUid(author).sex != accountByUid(viewer).sex);
        relation.addProperty("pick_up", pickUpPairs.contains(viewer + ":" + author));
        seen.add("relation", relation);
        if (trend.get("fee").getAsInt() != 1 || author == viewer || paid) {
            return seen;
        }
        for (JsonElement media : seen.getAsJsonArray("resource_list")) {
            media.getAsJsonObject().remove("url");
            media.getAsJsonObject().remove("frame_url");
        }
        return seen;
    }

    // ---- end blind-date live room

    // ---- gifts' messages, red packets, payment results, live earnings ----
    // Red packets are paid in coins from the sender's balance into a chat room or a group; each
    // share (the total split at random, at least one coin each) goes to the member who opens it.
    // An account holds only the coins of the packets it opened: nothing is bought here.

    private final Map<Long, RedPacket> redPackets = new ConcurrentHashMap<>();
    private final AtomicLong nextRedPacket = new AtomicLong(1);
    /** uid -> the chat red packs an account opened. */
    private final Map<Long, Integer> chatRedPacksOpened = new ConcurrentHashMap<>();
    /** IM account -> the one-to-one messages it sent (counted from the IM's message copies). */
    private final Map<String, Integer> sentMessages = new ConcurrentHashMap<>();
    /** Messages sent in one-to-one chats that earn one chat red pack. */
    public static final int MESSAGES_PER_CHAT_RED_PACK = 10;

    /** A red packet: where it went (chat room or group id), its shares left, who opened which. */
    private static final class RedPacket {
        long id;
        long chatRoomId;
        long groupId;
        String desc;
        int total;
        final java.util.List<Integer> shares = new java.util.ArrayList<>();
        final java.util.List<JsonObject> opens = new java.util.ArrayList<>();
    }

    /** The coins uid holds. */
    public int coins(long uid) {
        return coins.getOrDefault(uid, 0);
    }

    /** Takes cost of uid's coins, refused when they do not cover it; answers the coins left. */
    private int payCoins(long uid, int cost) {
        synchronized (coins) {
            int balance = coins.getOrDefault(uid, 0);
            if (balance < cost) {
                throw new Refusal(ERR_COINS, "金币不足");
            }
            coins.put(uid, balance - cost);
            return balance - cost;
        }
    }

    /**
     * Operator: an official red packet of a campaign dropped into a chat room (its backend id),
     * paid by the operator; answers its id.
     */
    public long dropRedPacket(long chatRoomId, int total, int count, String desc) {
        RedPacket p = newRedPacket(chatRoomId, 0, total, count, desc);
        pushToRoom(scope(p).get("nim_room_id").getAsLong(), p.desc, redPacketCard(p));
        return p.id;
    }

    private RedPacket newRedPacket(long chatRoomId, long groupId, int total, int count, String desc) {
        if (count < 1 || total < count) {
            throw new Refusal(ERR_PARAM, "红包金额或个数不正确");
        }
        RedPacket p = new RedPacket();
        p.chatRoomId = chatRoomId;
        p.groupId = groupId;
        p.total = total;
        p.desc = desc == null || desc.isEmpty() ? "恭喜发财，大吉大利" : desc;
        if (scope(p) == null) {
            throw new Refusal(ERR_NOT_FOUND, "房间或群不存在");
        }
        for (int i = 0; i < count; i++) {
            p.shares.add(1);
        }
        for (int i = count; i < total; i++) {
            int at = java.util.concurrent.ThreadLocalRandom.current().nextInt(count);
            p.shares.set(at, p.shares.get(at) + 1);
        }
        p.id = nextRedPacket.getAndIncrement();
        return p;
    }

    /** The chat room or group a red packet went to. */
    private JsonObject scope(RedPacket p) {
        return p.chatRoomId > 0 ? chatRooms.get(String.valueOf(p.chatRoomId)) : groups.get(String.valueOf(p.groupId));
    }

    /** The red packet's row in the room or group (its scope's id in group_id, as the app reads it). */
    private cn.lannenia.im.custom.command.ChatRoomRedPackageAttachment redPacketCard(RedPacket p) {
        redPackets.put(p.id, p);
        cn.lannenia.im.custom.command.ChatRoomRedPackageAttachment card = new cn.lannenia.im.custom.command.ChatRoomRedPackageAttachment();
        card.group_id = p.chatRoomId > 0 ? p.chatRoomId : p.groupId;
        card.red_packet_id = p.id;
        return card;
    }

    /** A red packet as the asker sees it: 0 open, 1 all opened; whether and how much they opened. */
    private JsonObject redPacketState(RedPacket p, long asker) {
        JsonObject o = new JsonObject();
        o.addProperty("red_packet_id", p.id);
        o.addProperty("group_id", p.chatRoomId > 0 ? p.chatRoomId : p.groupId);
        o.addProperty("chat_room_id", p.chatRoomId);
        o.addProperty("desc_text", p.desc);
        o.addProperty("detail_url", baseUrl() + "/api/red_packet/" + p.id + "/record");
        synchronized (p) {
            o.addProperty("status", p.shares.isEmpty() ? 1 : 0);
            for (JsonObject open : p.opens) {
                if (open.get("uid").getAsLong() == asker) {
                    o.addProperty("has_open", true);
                    o.addProperty("amount", open.get("amount").getAsString());
                }
            }
        }
        return o;
    }

    /** The red packet of /api/red_packet/{id}/..., in the chat room or group the request names. */
    private RedPacket redPacket(Request r, String[] parts) {
        RedPacket p = parts.length < 2 ? null : redPackets.get(Long.parseLong(parts[0]));
        String room = r.param("chat_room_id");
        String group = r.param("group_id");
        if (p == null || (room != null && Long.parseLong(room) != p.chatRoomId)
                || (group != null && Long.parseLong(group) != p.groupId)) {
            throw new Refusal(ERR_NOT_FOUND, "红包不存在");
        }
        return p;
    }

    /** A gift was sent: the receiver sees it in the live room it was sent in, else in their chat (and call). */
    private void pushGift(Account me, long toUid, JsonObject gift, int num, int cost, Request r) {
        String room = r.param("target_id");
        Long roomId = room == null || !room.matches("\\d+") ? null : Long.valueOf(room);
        Account to = accountByUid(toUid);
        if ("LIVE_ROOM".equals(r.param("type")) && roomId != null && roseRooms.containsKey(roomId)) {
            cn.lannenia.im.custom.command.MsgGiftAttachment card = new cn.lannenia.im.custom.command.MsgGiftAttachment();
            card.dad = giftUser(me);
            card.son = giftUser(to);
            card.gift = new cn.lannenia.im.custom.command.MsgGiftAttachment.GiftBean();
            card.gift.id = gift.get("id").getAsLong();
            card.gift.name = gift.get("name").getAsString();
            card.gift.price = gift.get("price").getAsInt();
            card.gift.num_show = "x" + num;
            card.chat_room_id = room;
            pushToRoom(roomId, me.nickName + " 送给 " + to.nickName + " " + card.gift.name + card.gift.num_show, card);
            if (roseRooms.get(roomId) == toUid) {
                liveIncome(toUid, roomId, cost);
            }
            return;
        }
        cn.lannenia.im.custom.command.GiftAttachment card = new cn.lannenia.im.custom.command.GiftAttachment();
        card.gift = new cn.lannenia.im.custom.command.GiftAttachment.GiftBean();
        card.gift.id = gift.get("id").getAsLong();
        card.gift.name = gift.get("name").getAsString();
        card.gift.icon = "";
        card.gift.gift_num = num;
        card.send_user = GSON.fromJson(callUser(me.uid), cn.lannenia.im.bean.keep.IMUserInfo.class);
        card.target_user = GSON.fromJson(callUser(toUid), cn.lannenia.im.bean.keep.IMUserInfo.class);
        sendCard(me.uid, toUid, card.gift.name + "x" + num, card);
    }

    private cn.lannenia.im.custom.command.MsgGiftAttachment.UserInfo giftUser(Account a) {
        cn.lannenia.im.custom.command.MsgGiftAttachment.UserInfo u = new cn.lannenia.im.custom.command.MsgGiftAttachment.UserInfo();
        u.uid = a.uid;
        u.nick = a.nickName;
        u.sex = a.sex;
        u.avatar = roseProfile(a.uid).avatar;
        return u;
    }

    /** A host's live session starts with the room they open (RoseWallet.liveSessions). */
    private void startLiveSession(long hostUid, long roomId) {
        JsonObject session = new JsonObject();
        session.addProperty("room_id", roomId);
        session.addProperty("start", System.currentTimeMillis());
        session.addProperty("end", 0L);
        session.addProperty("income", 0);
        RoseWallet w = wallet(hostUid);
        synchronized (w.liveSessions) {
            w.liveSessions.add(session);
        }
    }

    /** The open session of the room, or null. */
    private JsonObject liveSession(long hostUid, long roomId) {
        RoseWallet w = wallet(hostUid);
        synchronized (w.liveSessions) {
            for (JsonObject session : w.liveSessions) {
                if (session.get("room_id").getAsLong() == roomId && session.get("end").getAsLong() == 0) {
                    return session;
                }
            }
        }
        return null;
    }

    private void liveIncome(long hostUid, long roomId, int roses) {
        JsonObject session = liveSession(hostUid, roomId);
        if (session != null) {
            synchronized (session) {
                session.addProperty("income", session.get("income").getAsInt() + roses);
            }
        }
    }

    /**
     * PLAY_LIVE_DETAIL rows: the host's sessions, newest first (time yyyyMM, period, duration in s,
     * income in roses); all months: each month's under a month row with its income summed.
     */
    private java.util.List<JsonObject> liveDetail(RoseWallet w, String month) {
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        boolean all = month == null || month.isEmpty();
        JsonObject header = null;
        java.text.SimpleDateFormat ym = new java.text.SimpleDateFormat("yyyyMM", java.util.Locale.ROOT);
        java.text.SimpleDateFormat hm = new java.text.SimpleDateFormat("HH:mm", java.util.Locale.ROOT);
        synchronized (w.liveSessions) {
            for (int i = w.liveSessions.size() - 1; i >= 0; i--) {
                JsonObject session = w.liveSessions.get(i);
                long start = session.get("start").getAsLong();
                long end = session.get("end").getAsLong() > 0 ? session.get("end").getAsLong() : System.currentTimeMillis();
                String time = ym.format(start);
                if (!all && !month.equals(time)) {
                    continue;
                }
                if (all && (header == null || !time.equals(header.get("time").getAsString()))) {
                    header = new JsonObject();
                    header.addProperty("itemType", 1);
                    header.addProperty("time", time);
                    header.addProperty("income", 0);
                    rows.add(header);
                }
                JsonObject row = new JsonObject();
                row.addProperty("itemType", 2);
                row.addProperty("time", time);
                row.addProperty("period", hm.format(start) + "-" + hm.format(end));
                row.addProperty("duration", (end - start) / 1000);
                row.addProperty("income", session.get("income").getAsInt());
                rows.add(row);
                if (header != null) {
                    header.addProperty("income", header.get("income").getAsInt() + session.get("income").getAsInt());
                }
            }
        }
        return rows;
    }

    private void moneyRoutes() {
        // SEND_RED_PACKET: total_amount coins in total_count shares into chat_room_id or group_id,
        // paid from the sender's coins (refused when they don't cover it)
        routes.put("/api/red_packet/send", r -> {
            Account me = account(r);
            String room = r.param("chat_room_id");
            String group = r.param("group_id");
            RedPacket p = newRedPacket(room == null ? 0 : Long.parseLong(room), group == null ? 0 : Long.parseLong(group),
                    Integer.parseInt(r.require("total_amount")), Integer.parseInt(r.require("total_count")), r.param("desc_text"));
            synchronized (coins) {
                if (coins(me.uid) < p.total) {
                    throw new Refusal(ERR_COINS, "金币不足");
                }
                JsonObject scope = scope(p);
                boolean sent = com.netease.nimlib.sdk.NimCloud.send(com.netease.nimlib.sdk.NimCloud.createMessage(
                        String.valueOf(me.uid), p.chatRoomId > 0 ? scope.get("nim_room_id").getAsString() : scope.get("im_id").getAsString(),
                        p.chatRoomId > 0 ? com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.ChatRoom
                                : com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.Team,
                        com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.custom, p.desc,
                        new cn.lannenia.im.custom.CommandAttachment(redPacketCard(p), 0)));
                if (!sent) {
                    redPackets.remove(p.id);
                    throw new Refusal(ERR_UNAVAILABLE, "不在房间或群里");
                }
                coins.merge(me.uid, -p.total, Integer::sum);
            }
            return String.valueOf(p.id);
        });
        // /api/red_packet/{id}/status, /open (one share to the asker, once) and /record (who opened what)
        routes.put("/api/red_packet/", r -> {
            Account me = account(r);
            String[] parts = r.path.substring("/api/red_packet/".length()).split("/");
            RedPacket p = redPacket(r, parts);
            if ("open".equals(parts[1])) {
                synchronized (p) {
                    if (!p.shares.isEmpty() && !redPacketState(p, me.uid).has("has_open")) {
                        int amount = p.shares.remove(p.shares.size() - 1);
                        coins.merge(me.uid, amount, Integer::sum);
                        JsonObject open = new JsonObject();
                        open.addProperty("uid", me.uid);
                        open.addProperty("nick_name", me.nickName);
                        open.addProperty("amount", amount);
                        open.addProperty("time", System.currentTimeMillis() / 1000);
                        p.opens.add(open);
                    }
                }
            } else if ("record".equals(parts[1])) {
                JsonObject o = redPacketState(p, me.uid);
                o.addProperty("total_amount", p.total);
                synchronized (p) {
                    o.add("opens", GSON.toJsonTree(p.opens));
                }
                return o;
            }
            return redPacketState(p, me.uid);
        });
        // CHAT_RED_PACK: a woman's chat red packs, one for each MESSAGES_PER_CHAT_RED_PACK messages
        // she sent in one-to-one chats; CHAT_RED_PACK_OPEN opens one waiting (up to 20 yuan)
        Handler chatRedPack = r -> {
            Account me = account(r);
            int sent = sentMessages.getOrDefault(String.valueOf(me.uid), 0);
            JsonObject o = new JsonObject();
            if (r.path.endsWith("/open")) {
                synchronized (chatRedPacksOpened) {
                    if (sent / MESSAGES_PER_CHAT_RED_PACK <= chatRedPacksOpened.getOrDefault(me.uid, 0)) {
                        throw new Refusal(ERR_UNAVAILABLE, "暂无可领取的红包");
                    }
                    chatRedPacksOpened.merge(me.uid, 1, Integer::sum);
                }
                o.addProperty("money", yuan(1 + java.util.concurrent.ThreadLocalRandom.current().nextInt(2000)));
            }
            int waiting = sent / MESSAGES_PER_CHAT_RED_PACK - chatRedPacksOpened.getOrDefault(me.uid, 0);
            int counted = sent % MESSAGES_PER_CHAT_RED_PACK;
            o.addProperty("has_permission", me.sex == 0);
            o.addProperty("left_msg_cnt", counted);
            o.addProperty("per_red_pack_msg_cnt", MESSAGES_PER_CHAT_RED_PACK);
            o.addProperty("left_red_pack", waiting);
            o.addProperty("tip_msg", "聊天红包已到账");
            o.addProperty("next_red_pack_tip_msg", "再聊" + (MESSAGES_PER_CHAT_RED_PACK - counted) + "条消息可得下一个红包");
            return o;
        };
        routes.put("/api/chat/red_pack", chatRedPack);
        routes.put("/api/chat/red_pack/open", chatRedPack);
        // PAY_RESULT: the state of the caller's order (UNPAID: no payment channel pays here)
        routes.put("/api/order/pay_result", r -> {
            Account me = account(r);
            String order = orders.get(Long.parseLong(r.require("order_no")));
            if (order == null || !order.startsWith(me.uid + ":")) {
                throw new Refusal(ERR_NOT_FOUND, "订单不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("order_no", r.require("order_no"));
            o.addProperty("status", order.substring(order.lastIndexOf(':') + 1));
            return o;
        });
    }

    // ---- end gifts and money

    // ---- profiles and social lists: visitors, system notices, not-replied marks ----
    private void socialRoutes() {
        // the IM copies each one-to-one message here: the receiver's chat with the sender awaits a
        // reply (friend extension "reply" 0) until the receiver writes back (1); the sender's messages
        // are counted (chat red packs). Of the chat-room messages it copies, a live room's add-friend
        // notice is the sender's friend application to the user it names.
        com.netease.nimlib.sdk.NimCloud.setMessageCopy(m -> {
            if (m.getSessionType() == com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.ChatRoom) {
                if (m.getAttachment() instanceof cn.lannenia.im.custom.CommandAttachment && ((cn.lannenia.im.custom.CommandAttachment)
                        m.getAttachment()).getData() instanceof cn.lannenia.im.custom.command.AddFriendAttachment) {
                    long from = Long.parseLong(m.getFromAccount());
                    long to = ((cn.lannenia.im.custom.command.AddFriendAttachment) ((cn.lannenia.im.custom.CommandAttachment)
                            m.getAttachment()).getData()).host.uid;
                    if (from != to && !areFriends(from, to)) {
                        applyFriend(from, to);
                    }
                }
                return;
            }
            markReply(m.getFromAccount(), m.getSessionId(), 1);
            markReply(m.getSessionId(), m.getFromAccount(), 0);
            sentMessages.merge(m.getFromAccount(), 1, Integer::sum);
        });
    }

    /** Sets account's reply mark on its chat with friend in the IM friend extension; a 1 stays. */
    private static void markReply(String account, String friend, int reply) {
        com.netease.nimlib.sdk.friend.model.Friend old = com.netease.nimlib.sdk.NimCloud.getFriend(account, friend);
        JsonObject ext = old == null || old.getServerExtension() == null ? new JsonObject()
                : JsonParser.parseString(old.getServerExtension()).getAsJsonObject();
        if (!ext.has("reply") || ext.get("reply").getAsInt() < reply) {
            ext.addProperty("reply", reply);
            com.netease.nimlib.sdk.NimCloud.updateFriend(account, friend, ext.toString());
        }
    }

    // ---- end profiles and social lists
}
