/*
 * Keeps a multi-type chat message list whose rows are drawn by item providers that subclasses
 * register, and decides which messages show a time header. Messages added through prependMessages
 * or appendMessage first pass through updateTimeMarks. It judges each one against an anchor
 * message and keeps the UUIDs of those that get a header in timeMarkedUuids, which subclasses read
 * in convert through isTimeMarked. lastTimeAnchor carries the latest header message between
 * appends, so marks are computed before rows are added and bound.
 */
package cn.lannenia.im.ui.adapter;

import android.util.SparseArray;

import app.chat2.ChatItem;
import app.core.chat.ui.cell.base.ClickableMessageProvider;
import app.core.common.LogUtil;
import app.core.common.MessageActionListener;

import cn.lannenia.base.adapter.DefaultViewHolder;

import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BaseMessageListAdapter extends MultipleItemRvAdapter<ChatItem, DefaultViewHolder> {
    /**
     * Providers keyed by view type; subclasses look up a row's provider here by the number
     * getViewType gave it.
     */
    public SparseArray<BaseItemProvider> itemProviders;
    /**
     * UUIDs of messages whose rows show a time header; each judgement adds or removes its
     * message's UUID.
     */
    public Set<String> timeMarkedUuids = new HashSet<>();
    /**
     * Last message that got a header, from which the next append measures its gap; null until one
     * is marked.
     */
    public Object lastTimeAnchor;

    public BaseMessageListAdapter(List<ChatItem> items, MessageActionListener onClickItemListener) {
        super(items);
        // In this adapter library finishInitialize is what calls registerItemProvider, so the
        // provider map can only be read after it.
        finishInitialize();
        itemProviders = mProviderDelegate.getItemProviders();
        if (onClickItemListener != null) {
            for (int i = 0; i < itemProviders.size(); i++) {
                int key = itemProviders.keyAt(i);
                BaseItemProvider provider = itemProviders.get(key);
                if (provider instanceof ClickableMessageProvider) {
                    ((ClickableMessageProvider) provider).setOnClickItemListener(onClickItemListener);
                }
            }
        }
    }

    @Override
    public int getViewType(ChatItem item) {
        // The base maps every item to 0 and registers no providers; subclasses override both
        // together.
        return 0;
    }

    @Override
    public void registerItemProvider() {
    }

    @Override
    public void convert(DefaultViewHolder holder, ChatItem item) {
        super.convert(holder, item);
    }

    /**
     * 刷新消息时间标记
     *
     * @param isPrepend 是否是在头部插入消息
     */
    public void refreshTimeMark(Object anchor, boolean isPrepend) {
        List<Object> anchors = new ArrayList<>();
        anchors.add(anchor);
        updateTimeMarks(anchors, isPrepend);
    }

    /**
     * 前插消息
     */
    public void prependMessages(List<ChatItem> data) {
        // A prepended batch is judged only among itself from a null anchor, so its first markable
        // message always gets a header; rows already shown are not judged again.
        updateTimeMarks(data, true);
        addData(0, data);
    }

    /**
     * 尾插消息
     */
    public void appendMessage(ChatItem data) {
        //处理消息的时间标记
        refreshTimeMark(data, false);
        // The mark is set before the row is added, so the first bind already sees it.
        addData(data);
    }

    /** Same as {@link #appendMessage(ChatItem)} (the voice room's name). */
    public void append(ChatItem data) {
        appendMessage(data);
    }

    public boolean isTimeMarked(Object target) {
        if (target instanceof IMMessage && timeMarkedUuids != null) {
            String uuid = ((IMMessage) target).getUuid();
            return timeMarkedUuids.contains(uuid);
        }
        return false;
    }

    public void updateTimeMarks(List<?> items, boolean isPrepend) {
        // An append continues from the previous anchor. A prepend keeps an existing
        // lastTimeAnchor; otherwise one that marks nothing leaves lastTimeAnchor null.
        Object previousAnchor = lastTimeAnchor;
        Object anchor = isPrepend ? null : lastTimeAnchor;
        // A ChatItem is judged by its wrapped message, a bare IMMessage by itself; any other
        // object is passed over.
        for (Object item : items) {
            if (item instanceof ChatItem) {
                Object timeAnchor = ((ChatItem) item).getPackageObj();
                if (shouldShowTime(timeAnchor, anchor)) {
                    anchor = timeAnchor;
                }
            } else if (item instanceof IMMessage) {
                if (shouldShowTime(item, anchor)) {
                    anchor = item;
                }
            }
        }
        lastTimeAnchor = isPrepend && previousAnchor != null ? previousAnchor : anchor;
    }

    public final boolean shouldShowTime(Object msg, Object anchor) {
        //不满足打时间标记条件的直接过滤
        if (this.shouldSkipTimeMark(msg)) {
            setTimeMarked(msg, false);
            return false;
        }
        //第一条支持打时间标记的消息必显示时间
        if (anchor == null) {
            setTimeMarked(msg, true);
            return true;
        }
        //锚点是IMMessage才比较消息间隔
        if (msg instanceof IMMessage && anchor instanceof IMMessage) {
            IMMessage curr = (IMMessage) msg;
            // The gap is measured from the anchor, not from the previous message: with the anchor
            // at 10:00, messages at 10:20 and 10:40 give 1,200,000 ms (no header) and 2,400,000 ms
            // (header, new anchor). A message older than the anchor gives a negative gap and no
            // header.
            long interval = curr.getTime() - ((IMMessage) anchor).getTime();
            //间隔为0时显示时间并更新锚点
            if (interval == 0) {
                setTimeMarked(msg, true);
                lastTimeAnchor = msg;
                return true;
            }
            //时间标记间隔30分钟
            if (interval < 1800000) {
                setTimeMarked(msg, false);
                return false;
            }
            setTimeMarked(msg, true);
            return true;
        }
        // An anchor that is not an IMMessage leaves the message's mark as it was.
        return false;
    }

    public final boolean shouldSkipTimeMark(Object message) {
        if (message instanceof IMMessage) {
            return ((IMMessage) message).getMsgType() == MsgTypeEnum.notification;
        }
        // Anything that is not an IMMessage, null included, can never be marked.
        return true;
    }

    public final void setTimeMarked(Object msg, boolean isMark) {
        if (msg instanceof IMMessage) {
            IMMessage message = (IMMessage) msg;
            if (isMark){
                timeMarkedUuids.add(message.getUuid());
            }else {
                timeMarkedUuids.remove(message.getUuid());
            }
        }
    }

    /**
     * 从消息列表中删除某条消息
     */
    public void removeMessage(IMMessage deleteMsg) {
        List<ChatItem> data = getData();
        if (data.isEmpty()) {
            return;
        }
        if (deleteMsg == null) {
            return;
        }
        try {
            for (int position = 0; position < data.size(); position++) {

                ChatItem body = data.get(position);
                // Rows are matched by isTheSame on their wrapped IMMessage; only the first match
                // is removed, and other rows' time marks stay as they were.
                if (body != null && body.getPackageObj() instanceof IMMessage) {
                    IMMessage msg = (IMMessage) body.getPackageObj();
                    boolean isTheSame = msg.isTheSame(deleteMsg);
                    if (isTheSame) {
                        data.remove(body);
                        notifyItemRemoved(position);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }
    }
}
