package app.im.panel;

import android.view.View;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.ArrayList;
import java.util.List;

import app.chat.ChatRoomHistoryLoader;
import app.chat.MessageFilter;
import app.chat.list.BaseMessageListPanel;
import app.chat.list.MessageProvider;
import app.chat2.ChatItem;
import app.chat2.ChatRoomMessageItem;
import app.core.common.ImageCallback;
import app.core.common.MessageActionListener;

/**
 * A text chat room's message list: the room's history from the IM, 20 messages a page going back
 * in time, and the messages that arrive or are sent while the room is open.
 */
public class RoomMessagePanel extends BaseMessageListPanel {
    private static final int PAGE = 20;

    public RoomMessagePanel(MessageProvider provider, View rootView, MessageActionListener listener) {
        super(provider, rootView, listener, "CHAT_ROOM");
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initEvents() {
    }

    @Override
    public void loadMessages(long endLoadTime, MsgTypeEnum[] accordMsgTypes) {
        ChatRoomHistoryLoader.load(panelHost.getSessionId(), endLoadTime, PAGE, new ImageCallback<List<ChatRoomMessage>>() {
            @Override
            public void onSuccess(List<ChatRoomMessage> page) {
                long oldest = endLoadTime;
                List<ChatItem> items = new ArrayList<>();
                // The page comes newest first; the list wants it oldest first.
                for (int i = page.size() - 1; i >= 0; i--) {
                    ChatRoomMessage message = page.get(i);
                    oldest = Math.min(oldest, message.getTime());
                    if (!MessageFilter.isHiddenMessage(recyclerView.getContext(), message)) {
                        items.add(new ChatRoomMessageItem(message));
                    }
                }
                if (!page.isEmpty()) {
                    lastMessage = page.get(page.size() - 1);
                }
                appendMessages(items);
                onLoadComplete(page.size() == PAGE, oldest);
            }

            @Override
            public void onFailed() {
                onLoadComplete(false, endLoadTime);
            }
        });
    }
}
