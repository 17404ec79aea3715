/*
 * Loads a group chat's history 20 messages at a time, going to older messages: first from the
 * local message store, then from the server once the local store returns nothing. Both queries
 * report to the one historyCallback. That callback moves the shared anchor lastMessage, buffers
 * small local batches in tempMessages and appends rows to the list. initViews must run before any
 * result arrives, because it creates tempMessages. initEvents must run before loadMessages,
 * because it builds the callback.
 */
package app.chat.list;

import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.chat.MessageFilter;
import app.chat2.ChatItem;
import app.core.common.LogUtil;
import app.core.common.MessageActionListener;

/**
 * 群聊消息列表帮助类
 * 先从本地拉取历史消息，本地拉完之后再从服务器拉取
 */
public class MessageListPanel extends BaseMessageListPanel {

    /**
     * Set to true in initViews. It turns false only when a local query comes back empty, and from
     * then on loadMessages pulls from the server.
     */
    public boolean fromLocal = true;

    /**
     * 本地队列，需要将从本地拉取的消息缓存一下，和远端拉取的消息排一次序
     */
    public List<IMMessage> tempMessages;

    /**
     * Null until initEvents runs, so a query issued earlier has no callback.
     */
    public RequestCallback<List<IMMessage>> historyCallback;

    public MessageListPanel(MessageProvider messageProvider, View rootView, MessageActionListener messageActionListener) {
        // 群聊
        super(messageProvider, rootView, messageActionListener, "GROUP_CHAT");
    }

    /**
     * 设置是否从本地拉取
     */
    public void setFromLocal(boolean fromLocal) {
        this.fromLocal = fromLocal;
    }

    @Override
    public List<ChatItem> getMessages() {
        // Drains the buffer: the buffered messages are converted and then cleared, so a second
        // call returns no rows. It throws if initViews has not run.
        List<ChatItem> items = toMessageItems(tempMessages);
        tempMessages.clear();
        if (items != null) {
            LogUtil.log("ListPanel", "拉取消息从TempMessage，消息数" + items.size());
        } else {
            LogUtil.log("ListPanel", "拉取消息从TempMessage，消息数0");
        }
        return items;
    }

    @Override
    public void initViews() {
        setFromLocal(true);
        tempMessages = new ArrayList<>();
    }

    @Override
    public void initEvents() {
        historyCallback = new RequestCallbackWrapper<List<IMMessage>>() {

            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {

                LogUtil.log("ListPanel", "拉取消息完成" + describeSource());

                // Cleared before any early return, so every outcome, including a disabled fetch or
                // an error, ends the loading state.
                loadingHistory = false;

                if (fetchDisabled) {
                    return;
                }

                // 请求出错
                if (code != ResponseCode.RES_SUCCESS || exception != null) {
                    // On a failed query, paging stops and server history is requested. Whatever is
                    // still buffered in tempMessages is left there.
                    requestServerHistory();
                    hasMore = false;
                    autoLoadMore = false;
                    if (exception != null) {
                        LogUtil.log("ListPanel", "拉取消息完成, 有异常" + exception.getMessage());
                    } else {
                        LogUtil.log("ListPanel", "拉取消息完成, 有异常" + code);
                    }
                    return;
                }

                if (result == null || result.isEmpty()) {
                    if (isFromLocal()) {
                        // 从本地拉取，完成，切换至拉取服务器
                        setFromLocal(false);
                        // Asks for history again with fromLocal now false. The anchor is still the
                        // oldest local message, so the server pull continues from there.
                        loadHistoryBefore(-1);// 切换至服务器，继续拉取
                    } else {
                        // 从服务器拉去，没有拉取到，切换自动加载
                        if (!tempMessages.isEmpty()) {
                            // 需要将客户端本地拉取的内容一并添加到adpater
                            List<ChatItem> items = toMessageItems(tempMessages);
                            appendMessages(items);
                            tempMessages.clear();
                        }
                        LogUtil.log("ListPanel", "云信拉取全部消息完成，从服务器拉取" + describeSource());
                        requestServerHistory();
                        hasMore = false;
                        autoLoadMore = false;
                        setFetchEnabled(false);
                    }
                    return;
                }

                LogUtil.log("ListPanel", "拉取消息完成，消息数" + result.size() + describeSource());

                // 记录anchor，用于继续拉取
                Collections.reverse(result);
                // The anchor is taken before hidden messages are filtered out. Paging therefore
                // moves past a batch even when every message in it is hidden.
                lastMessage = result.get(0);
                //处理特殊消息
                MessageFilter.removeHiddenMessages(result);

                // A local batch of 5 or fewer is held back instead of shown. Example: 3 local
                // messages are buffered, the next batch of 20 is put in front of them, and all 23
                // rows are appended in one call.
                boolean fromLocalSuccess = isFromLocal() && result.size() <= 5;
                if (fromLocalSuccess) {
                    // Inserting at index 0 keeps the older batch ahead of the newer buffered ones.
                    tempMessages.addAll(0, result);
                    scrollToBottomDelayed();
                } else {
                    if (!tempMessages.isEmpty()) {
                        // 将tempMessge和结果合并
                        tempMessages.addAll(0, result);// 新拉取的结果放在前面
                        List<ChatItem> items = toMessageItems(tempMessages);
                        appendMessages(items);
                        tempMessages.clear();
                    } else {
                        List<ChatItem> items = toMessageItems(result);
                        appendMessages(items);
                    }
                }

                // 切换自动加载
                setFetchEnabled(true);
            }
        };
    }

    public final IMMessage getAnchorMessage() {
        // With no anchor yet, an empty message stamped with the current time makes the first query
        // start from now.
        return lastMessage == null ? MessageBuilder.createEmptyMessage(panelHost.getSessionId(), panelHost.getSessionType(), System.currentTimeMillis()) : lastMessage;
    }

    public boolean isFromLocal() {
        return fromLocal;
    }

    public void queryLocalMessages() {
        // The WeakReference is dereferenced at once, so the callback passed is the strongly held
        // historyCallback field itself.
        NIMClient.getService(MsgService.class).queryMessageListEx(getAnchorMessage(), QueryDirectionEnum.QUERY_OLD, 20,
                false).setCallback(new WeakReference<>(historyCallback).get());
    }

    public String describeSource() {
        return " from=" + (isFromLocal() ? "local" : "remote");
    }

    @Override
    public void loadMessages(long time, MsgTypeEnum[] msgTypeEnums) {

        LogUtil.log("ListPanel", "开始拉取消息" + describeSource());

        // The time argument is ignored; fromLocal alone picks the source.
        if (isFromLocal()) {
            queryLocalMessages();
        } else {
            pullHistoryByType(msgTypeEnums);
        }
    }

    /**
     * 按类型从服务器拉取历史消息
     */
    public void pullHistoryByType(MsgTypeEnum[] msgTypeEnums) {
        // Asks the server for up to 20 messages older than the anchor, restricted to the given
        // message types.
        NIMClient.getService(MsgService.class).pullMessageHistoryExType(getAnchorMessage(), 0, 20,
                QueryDirectionEnum.QUERY_OLD, msgTypeEnums, true).setCallback(new WeakReference<RequestCallback<List<IMMessage>>>(this.historyCallback).get());
    }

    /** A message's send status changed: its row is redrawn. */
    public void onMessageStatusChange(IMMessage message) {
        notifyMessageChanged(message);
    }

    /** A message was revoked: its row leaves the list. */
    public void onRevokeMessage(IMMessage message) {
        // Rows are matched by the message's uuid.
        removeItem(message.getUuid());
    }

    /** Appends one row (a message just sent), scrolling to it when asked. */
    public void appendMessages(ChatItem item, boolean autoScrollToLatest) {
        addItemAndScroll(item, autoScrollToLatest);
    }
}
