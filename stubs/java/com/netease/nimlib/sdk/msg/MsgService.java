// Stand-in replacing the NetEase IM SDK: message service of the logged-in account, backed by NimCloud.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MsgService {

    public static final String MSG_CHATTING_ACCOUNT_NONE = "";

    private MsgService() {
    }

    /** The session on screen: its unread count is cleared and stays 0 while it is shown. */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        NimCloud.setChatting(account, sessionType);
    }

    /** Stores the message's current content, status and extensions in place of the held copy. */
    public void updateIMMessage(IMMessage message) {
        NimCloud.update(message);
    }

    /** Local store: up to limit messages before the anchor, newest first unless asc. */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit,
                                                                 boolean asc) {
        List<IMMessage> page = NimCloud.history(anchor, 0, limit, null, false);
        if (asc) {
            Collections.reverse(page);
        }
        return NimCloud.result(page);
    }

    /** Server history (no local-only messages): before the anchor and not before toTime (0 = no bound), newest first. */
    public InvocationFuture<List<IMMessage>> pullMessageHistoryExType(IMMessage anchor, long toTime, int limit,
                                                                       QueryDirectionEnum direction, MsgTypeEnum[] types,
                                                                       boolean persist) {
        return NimCloud.result(NimCloud.history(anchor, toTime, limit, types, true));
    }

    /** The logged-in account's recent contacts, newest first. */
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return NimCloud.result(NimCloud.recentContacts());
    }

    public LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
        return NimCloud.antiSpam(content, replacement);
    }

    /** Fails (code 1000) when the receiver has no account, the sender is not in the team or has no network. */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        return NimCloud.send(message) ? NimCloud.result(null) : NimCloud.failure(1000);
    }

    /** Keeps the message on this device only (never in server history, never delivered). */
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        NimCloud.saveLocal(message);
        return NimCloud.result(null);
    }

    public void deleteChattingHistory(IMMessage message) {
        NimCloud.deleteLocal(message.getUuid());
    }

    /** The logged-in account's messages with these uuids. */
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> found = new ArrayList<>();
        for (String uuid : uuids) {
            IMMessage message = NimCloud.findMessage(uuid);
            if (message != null) {
                found.add(message);
            }
        }
        return found;
    }

    public void deleteRecentContact2(String contactId, SessionTypeEnum sessionType) {
        NimCloud.deleteRecentContact(contactId, sessionType);
    }

    public void clearChattingHistory(String sessionId, SessionTypeEnum sessionType) {
        NimCloud.clearHistory(sessionId, sessionType);
    }

    public int getTotalUnreadCount() {
        return NimCloud.totalUnreadCount();
    }

    public List<RecentContact> queryRecentContactsBlock() {
        return NimCloud.recentContacts();
    }
}
