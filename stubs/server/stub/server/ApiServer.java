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
 * code and a message on refusal. Paths are added as each area of the app comes in; for now the
 * start and login paths: remote config, launch screen, SMS codes (kept here for a test or the
 * start command to read, with expiry), phone / WeChat login (a new phone creates an account) and
 * the account behind a token. Parameters are read from the query, a form body or a JSON body;
 * the token from the "token" header or parameter.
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
    private final AtomicLong nextUid = new AtomicLong(100001);
    /** h6: "uid:contactUid" of each contact a user starred. */
    private final java.util.Set<String> starSigns = ConcurrentHashMap.newKeySet();
    /** h5: orders by id: "uid:goods_id:status". */
    private final Map<Long, String> orders = new ConcurrentHashMap<>();
    private final AtomicLong nextOrderId = new AtomicLong(9000001);
    private volatile long codeTtlMillis = 5 * 60 * 1000L;
    private volatile JsonObject initInfo = new JsonObject();
    private volatile JsonObject launchScreen;
    /** h12: registered birthdays by uid. */
    private final Map<Long, LocalDate> h12Birthdays = new ConcurrentHashMap<>();
    /** Groups by group_id (h7-deeplink). */
    private final Map<String, JsonObject> groups = new ConcurrentHashMap<>();
    /** h14-deeplinks: chat rooms by room id. */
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
        // ---- groups (h7-deeplink): GROUP_INFO ----
        routes.put("/api/group/info", r -> {
            JsonObject group = groups.get(r.require("group_id"));
            if (group == null) {
                throw new Refusal(ERR_NOT_FOUND, "群不存在");
            }
            return group;
        });
        // ---- h14-deeplinks: chat rooms, ENTER_ROOM (ChatRoomEnterHelper): the room's info
        routes.put("/api/chat_room/enter", r -> {
            JsonObject room = chatRooms.get(r.require("room_id"));
            if (room == null) {
                throw new Refusal(ERR_NOT_FOUND, "聊天室不存在");
            }
            return room;
        });
        // ---- end h14-deeplinks
        // ---- h4: the main screen's user info (own info, or another user's card by uid)
        routes.put("/api/user/info", this::h4UserInfo);
        // ---- end h4

        // ---- h12: registration's second step (REGISTER): the logged-in account's nickname, sex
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
            h12Birthdays.put(me.uid, birthday);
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
        // ---- end h12
        // ---- h5: orders (CREATE_ORDER); an order stays unpaid: no payment channel is reachable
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
        // ---- end h5
        // ---- h6: the star sign on a contact (recent-contact list): STAR_SIGN_QUERY, STAR_SIGN_UPDATE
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
        // ---- end h6
        // ---- h10: rose profile completion and main screen ----
        routes.put("/rose/api/user/update_info", this::roseUpdateInfo);
        routes.put("/rose/api/top_recommend", this::roseTopRecommend);
        routes.put("/rose/api/info_tips", this::roseInfoTips);
        routes.put("/rose/api/upload/image", this::roseUploadImage);
        // ---- end h10
        // ---- daily check-in (CHECK_IN) ----
        routes.put("/api/check_in", this::checkIn);
        // ---- end daily check-in ----
        // ---- notices: the message tab's combined entries (COMBINE, NEWS_CLEAR_UNREAD) ----
        routes.put("/api/message/combine", this::combine);
        routes.put("/api/message/news/clear_unread", r -> {
            markNoticesRead(account(r).uid, "news_account");
            return "";
        });
        // ---- end notices ----
        // ---- r2: blind-date live room ----
        r2LiveRoutes();
        // ---- end r2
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

    /** h12: the birthday an account registered, or null. */
    public LocalDate registeredBirthday(long uid) {
        return h12Birthdays.get(uid);
    }

    /** h5: the status of an order ("UNPAID"), or null when there is no such order. */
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

    /** A group the backend knows (h7-deeplink): its id, IM team id and name. */
    public void addGroup(long groupId, String imId, String name) {
        JsonObject g = new JsonObject();
        g.addProperty("group_id", groupId);
        g.addProperty("im_id", imId);
        g.addProperty("name", name);
        g.addProperty("member_type", "MEMBER");
        groups.put(String.valueOf(groupId), g);
    }

    /** h14-deeplinks: a chat room the app can enter (its backend id, IM room id and name). */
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
        return account;
    }

    /** LOGIN (maybe side): login_type 1 = WeChat (access_token, openid), 3 = one-key, else phone + code. */
    private Object login(Request r) {
        String type = r.param("login_type");
        Account account;
        boolean isNew;
        if ("1".equals(type)) {
            r.require("access_token");
            String openId = r.require("openid");
            isNew = !accountsByOpenId.containsKey(openId);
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
            isNew = !accountsByPhone.containsKey(r.require("phone"));
            account = phoneLogin(r);
        }
        JsonObject o = new JsonObject();
        o.addProperty("uid", account.uid);
        o.addProperty("token", account.token);
        o.addProperty("phone", account.phone);
        o.addProperty("is_new", isNew);
        o.addProperty("nim_id", String.valueOf(account.uid));
        o.addProperty("nim_token", account.token);
        return o;
    }

    /** Notices by uid: kind (system_notice, interactive, news_account, ...), content, read. */
    private final Map<Long, java.util.List<String[]>> notices = new ConcurrentHashMap<>();

    /** A notice the backend sends a user (kind as the combined entry names it), unread. */
    public void addNotice(long uid, String kind, String content) {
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
        for (String[] n : notices.getOrDefault(account(r).uid, java.util.Collections.emptyList())) {
            JsonObject entry = o.has(n[0]) ? o.getAsJsonObject(n[0]) : new JsonObject();
            int unread = (entry.has("unread") ? entry.get("unread").getAsInt() : 0) + ("0".equals(n[2]) ? 1 : 0);
            total += "0".equals(n[2]) ? 1 : 0;
            entry.addProperty("content", n[1]);
            entry.addProperty("unread", unread);
            o.add(n[0], entry);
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

    // ---- h4: main screen ----

    /** maybe UserInfo: the signed-in user's (with the IM account), or the card of the account "uid". */
    private Object h4UserInfo(Request r) {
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
        JsonObject o = new JsonObject();
        o.addProperty("uid", who.uid);
        o.addProperty("nick_name", who.nickName);
        o.addProperty("sex", who.sex);
        if (who == me) {
            JsonObject im = new JsonObject();
            im.addProperty("accid", String.valueOf(me.uid));
            im.addProperty("token", me.token);
            o.add("im_account", im);
        }
        return o;
    }

    // ---- end h4

    // ---- h10: rose profile completion and main screen ----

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
        schema.addProperty("code", p.adCode);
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
        return roseUserInfo(account).get("user_info");
    }

    /** Open blind-date rooms: room id to the host's uid, in opening order. */
    private final Map<Long, Long> roseRooms = java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>());
    private final AtomicLong nextRoomId = new AtomicLong(5001);

    /** The host uid goes live in a new blind-date room; answers its id. */
    public long openRoseRoom(long hostUid) {
        long roomId = nextRoomId.getAndIncrement();
        roseRooms.put(roomId, hostUid);
        return roomId;
    }

    public void closeRoseRoom(long roomId) {
        roseRooms.remove(roomId);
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

    // ---- end h10

    // ---- r2: blind-date live room (its seats, visitors, mic applies; commands pushed to its chat room) ----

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

    private void r2LiveRoutes() {
        routes.put("/rose/api/live/room_token", this::liveRoomToken);
        routes.put("/rose/api/live/room_info", r -> liveRoomInfo(openRoom(r)));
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
        return o;
    }

    /** Enters the room: the caller becomes a visitor; answers the video channel's token and id. */
    private Object liveRoomToken(Request r) {
        long roomId = openRoom(r);
        Account me = account(r);
        boolean isNew = liveRoom(roomId).visitors.add(me.uid) && roseRooms.get(roomId) != me.uid;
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
        o.addProperty("new_user_rose", 0);
        return o;
    }

    private JsonObject liveRoomInfo(long roomId) {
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
        friendShip.addProperty("host_fans", false);
        friendShip.addProperty("male_fans", false);
        friendShip.addProperty("female_fans", false);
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

    /** type 0: the room's visitors of sex ("male"/"female", else all), applicants first; 1: other accounts of sex; 2, 3: none. */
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

    // ---- end r2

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
            String headerToken = ex.getRequestHeaders().getFirst("token");
            r.token = headerToken != null ? headerToken : r.param("token");
            Handler handler = routes.get(path);
            if (handler == null) {
                for (Map.Entry<String, Handler> e : routes.entrySet()) {
                    if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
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
            envelope.add("data", JsonNull.INSTANCE);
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
}
