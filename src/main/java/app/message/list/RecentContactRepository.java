package app.message.list;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.chat.AccountManager;
import app.chat.MessageFilter;
import app.chat2.ChatItem;
import app.chat2.RecentContactItem;
import app.config.AppConfig;
import app.core.chat.cache.SessionCache;
import app.core.common.AppContext;
import app.core.common.ImageCallback;

/**
 * The recent contacts of the logged-in IM account as the message list shows them: the raw list
 * (group rows read their summary from it) and one row per one-to-one contact, by contact id.
 */
public class RecentContactRepository {

    private static final RecentContactRepository INSTANCE = new RecentContactRepository();

    /** Rows of the one-to-one contacts, by contact id, newest first. */
    public final Map<String, ChatItem> contactItems = new LinkedHashMap<>();
    /** The last loaded recent contacts (all session types), newest first. */
    public List<RecentContact> recentContacts = new ArrayList<>();
    /** The whole list is loaded at once. */
    public boolean hasMore;
    /** Recent contacts loaded, and rows made of them. */
    public int totalCount;
    public int pageCount;

    private boolean loaded;
    /** The IM account the loaded rows belong to. */
    private String loadedAccount;

    public static RecentContactRepository getInstance() {
        return INSTANCE;
    }

    /**
     * The rows: the cached ones unless force, nothing is loaded yet or another IM account is logged in
     * now, otherwise read anew from IM. The callback runs on the main thread; an IM failure calls onFailed.
     */
    public void load(boolean force, ImageCallback<List<ChatItem>> callback) {
        if (loaded && !force && TextUtils.equals(loadedAccount, AppConfig.getAccid())) {
            callback.onSuccess(new ArrayList<>(contactItems.values()));
            return;
        }
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(
                new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> result, Throwable exception) {
                        if (code != ResponseCode.RES_SUCCESS || result == null) {
                            callback.onFailed();
                            return;
                        }
                        callback.onSuccess(apply(result));
                    }
                });
    }

    /** Keeps contacts and turns the shown one-to-one ones into rows. */
    private synchronized List<ChatItem> apply(List<RecentContact> contacts) {
        recentContacts = new ArrayList<>(contacts);
        contactItems.clear();
        LoginInfo login = AccountManager.getLoginInfo();
        for (RecentContact contact : contacts) {
            RecentContactItem item = toItem(contact, login);
            if (item != null) {
                contactItems.put(contact.getContactId(), item);
            }
        }
        loaded = true;
        loadedAccount = AppConfig.getAccid();
        hasMore = false;
        totalCount = recentContacts.size();
        pageCount = contactItems.size();
        return new ArrayList<>(contactItems.values());
    }

    /** The row of a shown one-to-one contact; null for groups, hidden commands and oneself. */
    private static RecentContactItem toItem(RecentContact contact, LoginInfo login) {
        String id = contact.getContactId();
        if (TextUtils.isEmpty(id) || contact.getSessionType() != SessionTypeEnum.P2P
                || MessageFilter.isHiddenRecentContact(AppContext.getContext(), contact)
                || (login != null && TextUtils.equals(id, login.getAccount()))) {
            return null;
        }
        RecentContactItem item = new RecentContactItem(contact, SessionCache.getUserInfo(id));
        item.bindFriend(NIMClient.getService(FriendService.class).getFriendByAccount(id));
        return item;
    }

    /**
     * The newest one-to-one contact with unread messages, as the IM account has it now; null when
     * every chat is read.
     */
    public synchronized RecentContactItem getUnreadContact() {
        if (!AccountManager.isLoggedIn()) {
            return null;
        }
        LoginInfo login = AccountManager.getLoginInfo();
        for (RecentContact contact : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
            if (contact.getUnreadCount() > 0) {
                RecentContactItem item = toItem(contact, login);
                if (item != null) {
                    return item;
                }
            }
        }
        return null;
    }

    /** Same as {@link #getUnreadContact()}: the chat to open next. */
    public RecentContactItem getNextUnread() {
        return getUnreadContact();
    }

    /** Forgets everything loaded (the next load reads IM again). */
    public synchronized void clear() {
        contactItems.clear();
        recentContacts = new ArrayList<>();
        hasMore = false;
        totalCount = 0;
        pageCount = 0;
        loaded = false;
    }
}
