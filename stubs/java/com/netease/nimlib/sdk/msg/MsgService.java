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
}
