package app.core.chat.list;

import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.chat.MessageFilter;
import app.chat.list.BaseMessageListPanel;
import app.chat.list.MessageProvider;
import app.chat2.ChatItem;
import app.core.common.MessageActionListener;

/**
 * The message list of a one-to-one chat: pages of the session's local history, oldest row at the
 * top, hidden commands left out; scrolling to the top loads the page before.
 */
public class ChatMessageListPanel extends BaseMessageListPanel {

    /** Rows per history page. */
    public static final int PAGE_SIZE = 20;

    public ChatMessageListPanel(MessageProvider provider, View rootView, SchemeHandler handler) {
        super(provider, rootView, new MessageActionListener() {
            @Override
            public void openScheme(String scheme) {
                handler.openScheme(scheme);
            }
        }, "SINGLE_CHAT");
    }

    /** Where a row's link goes (a card's scheme). */
    public interface SchemeHandler {
        void openScheme(String scheme);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initEvents() {
    }

    /** Loads the page of messages before endLoadTime and puts it above the rows. */
    @Override
    public void loadMessages(long endLoadTime, MsgTypeEnum[] accordMsgTypes) {
        // Paging on from the oldest row anchors on that row itself, so rows of the same millisecond
        // are neither lost nor repeated.
        IMMessage anchor = lastMessage != null && lastMessage.getTime() == endLoadTime ? lastMessage
                : MessageBuilder.createEmptyMessage(panelHost.getSessionId(), panelHost.getSessionType(), endLoadTime);
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, PAGE_SIZE, false)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (code != ResponseCode.RES_SUCCESS || result == null) {
                            onLoadComplete(false, endLoadTime);
                            return;
                        }
                        boolean more = result.size() >= PAGE_SIZE;
                        List<IMMessage> page = new ArrayList<>(result);
                        if (!page.isEmpty()) {
                            // Newest first: the last one is the oldest, the next page's anchor.
                            lastMessage = page.get(page.size() - 1);
                        }
                        Collections.reverse(page);
                        List<MsgTypeEnum> types = Arrays.asList(accordMsgTypes);
                        page.removeIf(message -> !types.contains(message.getMsgType()));
                        MessageFilter.removeHiddenMessages(page);
                        List<ChatItem> items = toMessageItems(page);
                        if (items != null) {
                            appendMessages(items);
                        }
                        setFetchEnabled(more);
                        onLoadComplete(more, lastMessage != null ? lastMessage.getTime() : endLoadTime);
                    }
                });
    }
}
