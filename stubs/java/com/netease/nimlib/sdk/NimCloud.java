// Stand-in replacing the NetEase IM SDK and its IM cloud: the server and this device's client, in the app's JVM.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

/**
 * The IM cloud: accounts, sessions with their history, recent contacts with unread counts, teams, chat rooms,
 * friends and profiles, plus the one client of this device (the account logged in here and its observers).
 * Every account keeps its own copy of each message; extensions cross the "wire" as JSON, so a receiver reads
 * HashMap/ArrayList/Integer/Long/Double/String values. Attachments are passed as the same object.
 * Events reach only the observers of the logged-in account and are posted to the main Looper (tests idle it).
 * <p>Public entry points for the SDK services (through which the app reaches it), the backend stand-in and tests:
 * <ul>
 * <li>registerAccount(account, token): the backend creates an IM account; login(LoginInfo) checks the token,
 * then online-status observers get LOGINED; logout() gives LOGOUT; kickOut(account) gives KICKOUT.</li>
 * <li>createMessage(from, sessionId, sessionType, msgType, content, attachment) then send(message): sends as the
 * logged-in account or as any other account (P2P, Team or ChatRoom); the sender's device gets the status, the
 * other accounts get the message, history and recent contacts. saveLocal(message) stores a local-only message.
 * findMessage(uuid), revokeMessage(uuid), recentContacts(), deleteRecentContact(id, type), clearHistory(id, type),
 * totalUnreadCount().</li>
 * <li>sendCustomNotification(from, to, content) and broadcast(content): server pushes to the online account.</li>
 * <li>setMessageCopy(receiver): the app's server gets a copy of each one-to-one and chat-room message delivered.</li>
 * <li>updateUserInfo, getUserInfo, updateFriend, createTeam, setTeamMember, setTeamNotifyType, queryTeam,
 * enterChatRoom, exitChatRoom, chatRoomMembers, kickOutOfChatRoom, muteInChatRoom, chatRoomHistory, setAntiSpamWords.</li>
 * </ul>
 */
public final class NimCloud {

    /** What SDK observers listen to. */
    public enum Event {
        ONLINE_STATUS, OTHER_CLIENTS, LOGIN_SYNC, RECEIVE, MSG_STATUS, RECEIPT, RECENT, REVOKE, ATTACHMENT_PROGRESS,
        CUSTOM, RECENT_DELETED, BROADCAST, ROOM_KICK, ROOM_RECEIVE, USER_INFO, FRIEND
    }

    private static final class Account {
        String token;
        NimUserInfo info;
        final Map<String, List<IMMessage>> sessions = new HashMap<>();
        final Map<String, RecentContact> contacts = new HashMap<>();
        final Map<String, Friend> friends = new HashMap<>();
    }

    private static final class TeamData {
        String name;
        String icon;
        String extServer;
        final Map<String, TeamMessageNotifyTypeEnum> members = new LinkedHashMap<>();
    }

    private static final class Room {
        final Map<String, Map<String, Object>> members = new LinkedHashMap<>();
        final List<ChatRoomMessage> history = new ArrayList<>();
        final Set<String> muted = new HashSet<>();
    }

    private static final Map<String, Account> ACCOUNTS = new HashMap<>();
    private static final Map<String, TeamData> TEAMS = new HashMap<>();
    private static final Map<String, Room> ROOMS = new HashMap<>();
    private static final Set<String> LOCAL_ONLY = new HashSet<>();
    private static final Map<Event, List<Observer<?>>> OBSERVERS = new EnumMap<>(Event.class);
    private static List<String> antiSpamWords = new ArrayList<>();
    private static String loginAccount;
    private static String chattingId;
    /** The app's server, which gets a copy of each one-to-one and chat-room message delivered. */
    private static java.util.function.Consumer<IMMessage> messageCopy;
    private static SessionTypeEnum chattingType;

    private NimCloud() {
    }

    // ---- accounts and this device's session

    public static synchronized void registerAccount(String account, String token) {
        ACCOUNTS.computeIfAbsent(account, k -> new Account()).token = token;
    }

    /** False for an unknown account or a wrong token. */
    public static synchronized boolean login(LoginInfo info) {
        Account a = ACCOUNTS.get(info.getAccount());
        if (a == null || !Objects.equals(a.token, info.getToken())) {
            return false;
        }
        loginAccount = info.getAccount();
        chattingId = null;
        fire(Event.ONLINE_STATUS, StatusCode.LOGINED);
        return true;
    }

    public static synchronized void logout() {
        endSession(StatusCode.LOGOUT);
    }

    /** The server ends the account's session on this device. */
    public static synchronized void kickOut(String account) {
        if (account.equals(loginAccount)) {
            endSession(StatusCode.KICKOUT);
        }
    }

    public static synchronized String getLoginAccount() {
        return loginAccount;
    }

    private static void endSession(StatusCode code) {
        if (loginAccount != null) {
            loginAccount = null;
            chattingId = null;
            fire(Event.ONLINE_STATUS, code);
        }
    }

    // ---- profiles, friends, teams

    public static synchronized void updateUserInfo(String account, String name, String avatar, GenderEnum gender,
                                                   String extension) {
        NimUserInfo info = new NimUserInfo(account, name, avatar, gender, extension);
        account(account).info = info;
        if (loginAccount != null) {
            fire(Event.USER_INFO, list(info));
        }
    }

    public static synchronized NimUserInfo getUserInfo(String account) {
        Account a = ACCOUNTS.get(account);
        return a == null ? null : a.info;
    }

    /** Adds or updates friendAccount in account's friend list (one direction: call twice for both sides). */
    public static synchronized void updateFriend(String account, String friendAccount, String serverExtension) {
        Friend friend = new Friend(friendAccount, serverExtension);
        account(account).friends.put(friendAccount, friend);
        if (account.equals(loginAccount)) {
            fire(Event.FRIEND, new FriendChangedNotify(list(friend)));
        }
    }

    /** account's entry of friendAccount (the app's server reads it); null when there is none. */
    public static synchronized Friend getFriend(String account, String friendAccount) {
        return account(account).friends.get(friendAccount);
    }

    /** The app's server that gets a copy of each one-to-one and chat-room message the cloud delivers (message copy). */
    public static synchronized void setMessageCopy(java.util.function.Consumer<IMMessage> receiver) {
        messageCopy = receiver;
    }

    public static synchronized Friend getFriend(String friendAccount) {
        Account a = loginAccount == null ? null : ACCOUNTS.get(loginAccount);
        return a == null ? null : a.friends.get(friendAccount);
    }

    /** Creates the team or updates its name, icon and extension; members are added. */
    public static synchronized void createTeam(String teamId, String name, String icon, String extServer,
                                               String... members) {
        TeamData t = TEAMS.computeIfAbsent(teamId, k -> new TeamData());
        t.name = name;
        t.icon = icon;
        t.extServer = extServer;
        for (String member : members) {
            t.members.putIfAbsent(member, TeamMessageNotifyTypeEnum.All);
        }
    }

    public static synchronized void setTeamMember(String teamId, String account, boolean member) {
        TeamData t = TEAMS.get(teamId);
        if (member) {
            t.members.putIfAbsent(account, TeamMessageNotifyTypeEnum.All);
        } else {
            t.members.remove(account);
        }
    }

    public static synchronized void setTeamNotifyType(String teamId, String account, TeamMessageNotifyTypeEnum type) {
        TEAMS.get(teamId).members.replace(account, type);
    }

    /** The team as the logged-in account sees it; null when it is not a member. */
    public static synchronized Team queryTeam(String teamId) {
        TeamData t = TEAMS.get(teamId);
        TeamMessageNotifyTypeEnum notify = t == null || loginAccount == null ? null : t.members.get(loginAccount);
        return notify == null ? null : new Team(teamId, t.name, t.icon, t.extServer, notify);
    }

    // ---- messages

    /** A new outgoing message of from; for a chat room it carries from's member extension. */
    public static synchronized IMMessage createMessage(String from, String sessionId, SessionTypeEnum sessionType,
                                                       MsgTypeEnum msgType, String content, MsgAttachment attachment) {
        String uuid = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        if (sessionType == SessionTypeEnum.ChatRoom) {
            Room room = ROOMS.get(sessionId);
            Map<String, Object> ext = room == null ? null : room.members.get(from);
            return new ChatRoomMessage(uuid, sessionId, from, msgType, MsgDirectionEnum.Out, now, content, attachment,
                    new ChatRoomMessageExtension(wire(ext)));
        }
        return new IMMessage(uuid, sessionId, sessionType, from, msgType, MsgDirectionEnum.Out, now, content, attachment);
    }

    /**
     * Sends as message.getFromAccount(). Fails (status fail) when the sender or the P2P receiver has no account,
     * the sender is not in the team or room, or it is this device's account and the device has no network.
     * Sending a uuid again replaces the earlier copy (resend).
     */
    public static synchronized boolean send(IMMessage message) {
        String from = message.getFromAccount();
        String to = message.getSessionId();
        TeamData team = TEAMS.get(to);
        Room room = ROOMS.get(to);
        boolean ok = from != null && ACCOUNTS.containsKey(from) && (!from.equals(loginAccount) || connected());
        switch (message.getSessionType()) {
            case P2P:
                ok &= ACCOUNTS.containsKey(to);
                break;
            case Team:
                ok &= team != null && team.members.containsKey(from);
                break;
            case ChatRoom:
                ok &= room != null && room.members.containsKey(from) && !room.muted.contains(from);
                break;
            default:
                ok = false;
        }
        message.setStatus(ok ? MsgStatusEnum.success : MsgStatusEnum.fail);
        if (ok && message.getSessionType() == SessionTypeEnum.P2P) {
            store(from, copy(message, to, MsgDirectionEnum.Out, true), true);
            store(to, copy(message, from, MsgDirectionEnum.In, false), true);
            if (messageCopy != null) {
                messageCopy.accept(message);
            }
        } else if (ok && message.getSessionType() == SessionTypeEnum.Team) {
            for (String member : team.members.keySet()) {
                boolean own = member.equals(from);
                store(member, copy(message, to, own ? MsgDirectionEnum.Out : MsgDirectionEnum.In, own), true);
            }
        } else if (ok) {
            room.history.add((ChatRoomMessage) copy(message, to, MsgDirectionEnum.Out, false));
            if (messageCopy != null) {
                messageCopy.accept(message);
            }
            if (loginAccount != null && !from.equals(loginAccount) && room.members.containsKey(loginAccount)) {
                fire(Event.ROOM_RECEIVE, list((ChatRoomMessage) copy(message, to, MsgDirectionEnum.In, false)));
            }
        }
        if (from != null && from.equals(loginAccount)) {
            fire(Event.MSG_STATUS, message);
        }
        return ok;
    }

    /** Keeps a message on this device only (never in server history, never delivered). */
    public static synchronized void saveLocal(IMMessage message) {
        if (loginAccount == null) {
            return;
        }
        LOCAL_ONLY.add(message.getUuid());
        store(loginAccount, copy(message, message.getSessionId(), message.getDirect(), true), false);
    }

    public static synchronized IMMessage findMessage(String uuid) {
        Account a = loginAccount == null ? null : ACCOUNTS.get(loginAccount);
        if (a != null) {
            for (List<IMMessage> session : a.sessions.values()) {
                for (IMMessage m : session) {
                    if (m.getUuid().equals(uuid)) {
                        return m;
                    }
                }
            }
        }
        return null;
    }

    /** Removes the message from every account; the online holder gets a RevokeMsgNotification. */
    public static synchronized void revokeMessage(String uuid) {
        for (Map.Entry<String, Account> entry : ACCOUNTS.entrySet()) {
            Account a = entry.getValue();
            for (Map.Entry<String, List<IMMessage>> session : a.sessions.entrySet()) {
                List<IMMessage> s = session.getValue();
                for (int i = 0; i < s.size(); i++) {
                    if (!s.get(i).getUuid().equals(uuid)) {
                        continue;
                    }
                    IMMessage removed = s.remove(i);
                    RecentContact rc = a.contacts.get(session.getKey());
                    if (rc != null && uuid.equals(rc.getRecentMessageId()) && !s.isEmpty()) {
                        a.contacts.put(session.getKey(), new RecentContact(s.get(s.size() - 1), rc.getUnreadCount()));
                    }
                    if (entry.getKey().equals(loginAccount)) {
                        fire(Event.REVOKE, new RevokeMsgNotification(removed));
                    }
                    break;
                }
            }
        }
    }

    /** The logged-in account's recent contacts, newest first. */
    public static synchronized List<RecentContact> recentContacts() {
        Account a = loginAccount == null ? null : ACCOUNTS.get(loginAccount);
        List<RecentContact> result = a == null ? new ArrayList<>() : new ArrayList<>(a.contacts.values());
        result.sort(Comparator.comparingLong(RecentContact::getTime).reversed());
        return result;
    }

    public static synchronized void deleteRecentContact(String contactId, SessionTypeEnum sessionType) {
        Account a = loginAccount == null ? null : ACCOUNTS.get(loginAccount);
        RecentContact removed = a == null ? null : a.contacts.remove(key(contactId, sessionType));
        if (removed != null) {
            fire(Event.RECENT_DELETED, removed);
        }
    }

    /** Deletes the logged-in account's history of a session (its messages on this device and the server). */
    public static synchronized void clearHistory(String sessionId, SessionTypeEnum sessionType) {
        Account a = loginAccount == null ? null : ACCOUNTS.get(loginAccount);
        if (a != null) {
            a.sessions.remove(key(sessionId, sessionType));
        }
    }

    public static synchronized int totalUnreadCount() {
        int total = 0;
        for (RecentContact rc : recentContacts()) {
            total += rc.getUnreadCount();
        }
        return total;
    }

    // ---- chat rooms

    public static synchronized void enterChatRoom(String roomId, String account, Map<String, Object> senderExtension) {
        ROOMS.computeIfAbsent(roomId, k -> new Room()).members.put(account, senderExtension);
    }

    public static synchronized void exitChatRoom(String roomId, String account) {
        Room room = ROOMS.get(roomId);
        if (room != null) {
            room.members.remove(account);
        }
    }

    /** The backend mutes a member of the room: their messages to it fail from now on. */
    public static synchronized void muteInChatRoom(String roomId, String account) {
        ROOMS.computeIfAbsent(roomId, k -> new Room()).muted.add(account);
    }

    public static synchronized List<String> chatRoomMembers(String roomId) {
        Room room = ROOMS.get(roomId);
        return room == null ? new ArrayList<>() : new ArrayList<>(room.members.keySet());
    }

    public static synchronized void kickOutOfChatRoom(String roomId, String account) {
        Room room = ROOMS.get(roomId);
        if (room != null && room.members.containsKey(account)) {
            room.members.remove(account);
            if (account.equals(loginAccount)) {
                fire(Event.ROOM_KICK, new ChatRoomKickOutEvent());
            }
        }
    }

    /** Up to limit room messages not after beforeTime, newest first, seen from the logged-in account. */
    public static synchronized List<ChatRoomMessage> chatRoomHistory(String roomId, long beforeTime, int limit) {
        List<ChatRoomMessage> page = new ArrayList<>();
        Room room = ROOMS.get(roomId);
        for (int i = room == null ? -1 : room.history.size() - 1; i >= 0 && page.size() < limit; i--) {
            ChatRoomMessage m = room.history.get(i);
            if (m.getTime() <= beforeTime) {
                boolean own = m.getFromAccount().equals(loginAccount);
                page.add((ChatRoomMessage) copy(m, roomId, own ? MsgDirectionEnum.Out : MsgDirectionEnum.In, false));
            }
        }
        return page;
    }

    // ---- server pushes

    /** Delivered when to is the account logged in on this device (online only). */
    public static synchronized void sendCustomNotification(String from, String to, String content) {
        if (to.equals(loginAccount)) {
            fire(Event.CUSTOM, new CustomNotification(from, content));
        }
    }

    public static synchronized void broadcast(String content) {
        if (loginAccount != null) {
            fire(Event.BROADCAST, new BroadcastMessage(content));
        }
    }

    public static synchronized void setAntiSpamWords(String... words) {
        antiSpamWords = new ArrayList<>(Arrays.asList(words));
    }

    // ---- used by the SDK services

    public static synchronized void observe(Event event, Observer<?> observer, boolean register) {
        List<Observer<?>> list = OBSERVERS.computeIfAbsent(event, k -> new ArrayList<>());
        if (!register) {
            list.remove(observer);
        } else if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    /** Clears the unread count of the session on screen; later messages there stay read. */
    public static synchronized void setChatting(String account, SessionTypeEnum sessionType) {
        chattingId = account;
        chattingType = sessionType;
        Account a = loginAccount == null ? null : ACCOUNTS.get(loginAccount);
        String key = key(account, sessionType);
        RecentContact rc = a == null ? null : a.contacts.get(key);
        if (rc != null && rc.getUnreadCount() > 0) {
            List<IMMessage> s = a.sessions.get(key);
            rc = new RecentContact(s.get(s.size() - 1), 0);
            a.contacts.put(key, rc);
            fire(Event.RECENT, list(rc));
        }
    }

    public static synchronized void update(IMMessage message) {
        Account a = loginAccount == null ? null : ACCOUNTS.get(loginAccount);
        List<IMMessage> s = a == null ? null : a.sessions.get(key(message.getSessionId(), message.getSessionType()));
        for (int i = 0; s != null && i < s.size(); i++) {
            if (s.get(i).isTheSame(message)) {
                s.set(i, copy(message, message.getSessionId(), message.getDirect(), true));
            }
        }
    }

    /**
     * The logged-in account's messages of the anchor's session before the anchor (or not after its time when
     * it is not stored), newest first; server = only messages kept in server history.
     */
    public static synchronized List<IMMessage> history(IMMessage anchor, long toTime, int limit, MsgTypeEnum[] types,
                                                       boolean server) {
        List<IMMessage> page = new ArrayList<>();
        Account a = loginAccount == null ? null : ACCOUNTS.get(loginAccount);
        List<IMMessage> s = a == null ? null : a.sessions.get(key(anchor.getSessionId(), anchor.getSessionType()));
        if (s == null) {
            return page;
        }
        int end = 0;
        while (end < s.size() && !s.get(end).isTheSame(anchor) && s.get(end).getTime() <= anchor.getTime()) {
            end++;
        }
        List<MsgTypeEnum> wanted = types == null || types.length == 0 ? null : Arrays.asList(types);
        for (int i = end - 1; i >= 0 && page.size() < limit; i--) {
            IMMessage m = s.get(i);
            if (toTime > 0 && m.getTime() < toTime) {
                break;
            }
            boolean inServer = !LOCAL_ONLY.contains(m.getUuid()) && (m.getConfig() == null || m.getConfig().enableHistory);
            if ((wanted == null || wanted.contains(m.getMsgType())) && (!server || inServer)) {
                page.add(m);
            }
        }
        return page;
    }

    public static LocalAntiSpamResult antiSpam(String content, String replacement) {
        String out = content;
        synchronized (NimCloud.class) {
            for (String word : antiSpamWords) {
                out = out.replace(word, replacement);
            }
        }
        return new LocalAntiSpamResult(out.equals(content) ? 0 : 1, out);
    }

    /** A finished call: the callback runs on the main Looper. */
    public static <T> InvocationFuture<T> result(T value) {
        return callback -> {
            if (callback != null) {
                post(() -> callback.onSuccess(value));
            }
        };
    }

    /** A finished call that failed with code: the callback runs on the main Looper. */
    public static <T> InvocationFuture<T> failure(int code) {
        return callback -> {
            if (callback != null) {
                post(() -> callback.onFailed(code));
            }
        };
    }

    /** An image file's attachment with the picture's size read from the file. */
    public static ImageAttachment imageAttachment(java.io.File file) {
        android.graphics.BitmapFactory.Options size = new android.graphics.BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(file.getAbsolutePath(), size);
        return new ImageAttachment(file.getAbsolutePath(), size.outWidth, size.outHeight);
    }

    // ---- internals

    /** Whether this device has a connected network (the application's ConnectivityManager says so). */
    @SuppressWarnings("deprecation")
    private static boolean connected() {
        android.app.Application app = android.app.ActivityThread.currentApplication();
        android.net.ConnectivityManager manager = app == null ? null
                : (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return manager == null || info != null && info.isConnected();
    }

    private static Account account(String account) {
        Account a = ACCOUNTS.get(account);
        if (a == null) {
            throw new IllegalArgumentException("no IM account " + account);
        }
        return a;
    }

    private static String key(String sessionId, SessionTypeEnum sessionType) {
        return sessionType + "/" + sessionId;
    }

    /** Adds the owner's copy to its session in time order, updates its recent contact and tells its device. */
    private static void store(String owner, IMMessage m, boolean deliver) {
        Account a = ACCOUNTS.get(owner);
        String key = key(m.getSessionId(), m.getSessionType());
        List<IMMessage> s = a.sessions.computeIfAbsent(key, k -> new ArrayList<>());
        s.removeIf(m::isTheSame);
        int i = s.size();
        while (i > 0 && s.get(i - 1).getTime() > m.getTime()) {
            i--;
        }
        s.add(i, m);
        boolean online = owner.equals(loginAccount);
        RecentContact old = a.contacts.get(key);
        int unread = old == null ? 0 : old.getUnreadCount();
        boolean onScreen = online && m.getSessionId().equals(chattingId) && m.getSessionType() == chattingType;
        if (m.getDirect() == MsgDirectionEnum.In && !onScreen && (m.getConfig() == null || m.getConfig().enableUnreadCount)) {
            unread++;
        }
        RecentContact rc = new RecentContact(s.get(s.size() - 1), unread);
        a.contacts.put(key, rc);
        if (online && deliver && m.getDirect() == MsgDirectionEnum.In) {
            fire(Event.RECEIVE, list(m));
        }
        if (online) {
            fire(Event.RECENT, list(rc));
        }
    }

    /** The copy one account holds: its own view of session and direction, extensions through JSON. */
    private static IMMessage copy(IMMessage m, String sessionId, MsgDirectionEnum direct, boolean own) {
        IMMessage c;
        if (m.getSessionType() == SessionTypeEnum.ChatRoom) {
            ChatRoomMessageExtension ext = m instanceof ChatRoomMessage ? ((ChatRoomMessage) m).getChatRoomMessageExtension() : null;
            c = new ChatRoomMessage(m.getUuid(), sessionId, m.getFromAccount(), m.getMsgType(), direct, m.getTime(),
                    m.getContent(), m.getAttachment(), new ChatRoomMessageExtension(wire(ext == null ? null : ext.getSenderExtension())));
        } else {
            c = new IMMessage(m.getUuid(), sessionId, m.getSessionType(), m.getFromAccount(), m.getMsgType(), direct,
                    m.getTime(), m.getContent(), m.getAttachment());
        }
        c.setRemoteExtension(wire(m.getRemoteExtension()));
        if (own) {
            c.setLocalExtension(wire(m.getLocalExtension()));
        }
        c.setStatus(own ? m.getStatus() : MsgStatusEnum.success);
        c.setConfig(m.getConfig());
        return c;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> wire(Map<String, Object> map) {
        try {
            return map == null ? null : (Map<String, Object>) unwrap(new JSONObject(new JSONObject(map).toString()));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Object unwrap(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String k = keys.next();
                map.put(k, unwrap(json.get(k)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray json = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < json.length(); i++) {
                list.add(unwrap(json.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    private static <T> List<T> list(T item) {
        List<T> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    @SuppressWarnings("unchecked")
    private static void fire(Event event, Object payload) {
        List<Observer<?>> snapshot = new ArrayList<>(OBSERVERS.getOrDefault(event, new ArrayList<>()));
        post(() -> {
            for (Observer<?> observer : snapshot) {
                if (isObserving(event, observer)) {
                    ((Observer<Object>) observer).onEvent(payload);
                }
            }
        });
    }

    private static synchronized boolean isObserving(Event event, Observer<?> observer) {
        return OBSERVERS.getOrDefault(event, new ArrayList<>()).contains(observer);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Deletes the message with this uuid from the logged-in account's history on this device. */
    public static synchronized void deleteLocal(String uuid) {
        Account a = loginAccount == null ? null : ACCOUNTS.get(loginAccount);
        if (a == null || uuid == null) {
            return;
        }
        for (List<IMMessage> session : a.sessions.values()) {
            session.removeIf(m -> uuid.equals(m.getUuid()));
        }
        LOCAL_ONLY.remove(uuid);
    }
}
