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

}
