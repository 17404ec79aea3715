/*
 * Callbacks a single-chat screen implements so its logic can add, update, remove or clear message
 * items, add an item with a tip, and show chat info, a history page and the intimacy check result.
 */
package app.chat.attachment.action;

import app.chat2.BaseChatMessage;
import app.chat2.ChatItem;

import cn.lannenia.rose.bean.BasePageBean;
import cn.lannenia.maybe.bean.func.ChatInfo;
import cn.lannenia.maybe.bean.func.IntimacyCheckBean;

public interface SingleChatView {

    void showItem(BaseChatMessage msg);

    void showItemWithReason(BaseChatMessage msg, String tipMsg);

    void showHistory(BasePageBean<ChatItem> historyList);

    void showChat(ChatInfo chatInfo, boolean isOpen);

    void showIntimacyCheck(IntimacyCheckBean intimacyCheckBean);

    void removeItem(BaseChatMessage message);

    void clearView();

    /** Redraws an item whose content changed (a chosen question option). */
    void updateItem(BaseChatMessage msg);
}
