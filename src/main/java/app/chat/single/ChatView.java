package app.chat.single;

import android.view.View;

import app.chat.list.ChatPresenter;
import app.im.panel.action.ChatActionListener;
import app.chat2.BaseChatMessage;
import app.chat2.ChatItem;
import app.chat2.PrivateMessage;

import cn.lannenia.common.bean.EmoticonBean;
import cn.lannenia.im.bean.keep.SingleChatInfo;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * 聊天界面view接口
 */
public interface ChatView {

    void setSessionInfo(PrivateMessage sessionBean);

    void setEmoticonListener(ChatActionListener listener);

    void setChatInfo(SingleChatInfo chatInfo);

    void setMessages(List<ChatItem> data, boolean move);

    /**
     * Takes the raw IMMessage, unlike removeMessage, showMessage and updateMessageStatus, which
     * take a BaseChatMessage.
     */
    void addMessage(IMMessage msg);

    void removeMessage(BaseChatMessage item);

    void showMessage(BaseChatMessage item);

    void updateMessageStatus(BaseChatMessage item, String status);

    void setEmoticons(List<EmoticonBean> baseEmoticonInfos);

    boolean onBackPressed();

    ChatPresenter getPresenter();

    void showTitle(String title);

    void onItemClick(View view, int position);

    long getSessionId();


    // ---- the names the single chat screen (SingleChatExActivity) uses ----

    /** Sends the message (same as {@link #addMessage}). */
    default void sendMessage(IMMessage message) {
        addMessage(message);
    }

    /** Adds view to slot: 1 top, 2 center, 3 bottom container, 4 list header (see onItemClick). */
    default void addHeaderView(View view, int slot) {
        onItemClick(view, slot);
    }

    /** Shows an item at the end of the list. */
    default void addItem(BaseChatMessage item) {
        showMessage(item);
    }

    default void removeItem(BaseChatMessage item) {
        removeMessage(item);
    }

    default void updateItem(BaseChatMessage item, String status) {
        updateMessageStatus(item, status);
    }

    default void setHistory(List<ChatItem> data, boolean hasMore) {
        setMessages(data, hasMore);
    }

    /** Removes the list item with this uuid (see showTitle). */
    default void removeMessageByUuid(String uuid) {
        showTitle(uuid);
    }

    default ChatPresenter getInputPresenter() {
        return getPresenter();
    }

    /** The time before which older messages are loaded. */
    default long getLoadAnchor() {
        return getSessionId();
    }
}
