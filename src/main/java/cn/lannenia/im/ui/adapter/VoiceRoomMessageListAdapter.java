/*
 * Picks view types for voice-room chat messages and builds their rows. Rows use room providers and
 * are never split by message direction. getViewType maps a message kind, or for custom messages
 * the command type CommandAttachmentUtil reads from the item, to one number per kind.
 * onCreateDefViewHolder inflates a RoomContentLayoutProvider's content into the row's
 * fl_msg_container, and convert shows or hides the time header the base class marked.
 */
package cn.lannenia.im.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import app.chat2.ChatItem;
import app.core.chat.ui.cell.DefaultMessageProvider;
import app.core.chat.ui.cell.base.RoomContentLayoutProvider;
import app.core.chat.ui.cell.live.RoomPkProvider;
import app.core.chat.ui.cell.room.RoomIdleProvider;
import app.core.chat.ui.cell.room.RoomMicProvider;
import app.core.chat.ui.cell.room.RoomNoticeProvider;
import app.core.chat.ui.cell.room.RoomShareProvider;
import app.core.chat.ui.cell.text.RoomTextProvider;
import app.core.chat.ui.cell.tip.RoomGiftProvider;
import app.core.common.MessageActionListener;
import app.core.common.time.TimeFormatter;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.im.R;
import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandAttachmentUtil;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.List;

public class VoiceRoomMessageListAdapter extends BaseMessageListAdapter {

    /**
     * registerItemProvider runs inside super, before this constructor's body, so it must not rely
     * on fields of this class.
     */
    public VoiceRoomMessageListAdapter(List<ChatItem> data, MessageActionListener onClickItemListener) {
        super(data, onClickItemListener);
    }

    @Override
    public int getViewType(ChatItem item) {
        int messageType = item.getMessageType();
        //自定义消息
        if (messageType == ChatConstant.MESSAGE_TYPE_CUSTOM) {
            // The whole item goes to the command lookup, with no attachment checks made here.
            messageType = CommandAttachmentUtil.getCommandType(item);
        }
        //文本消息
        if (messageType == ChatConstant.MESSAGE_TYPE_TEXT || messageType == 36) {
            // Each kind gets one view type whatever its direction, e.g. text and kind 36 both give
            // 1; kinds not listed give -1.
            return 1;
        } else if (messageType == ChatConstant.MESSAGE_TYPE_TIP) {
            return 7;
        } else if (messageType == 29) {
            return 24;
        } else if (messageType == 39) {
            return 29;
        } else if (messageType == 41) {
            return 30;
        } else if (messageType == 50) {
            return 37;
        } else if (messageType == 55) {
            return 47;
        }
        return -1;
    }

    @Override
    public void registerItemProvider() {
        // A number from getViewType can only be drawn by one of these providers, matched on its
        // viewType.
        mProviderDelegate.registerProvider(new DefaultMessageProvider());
        mProviderDelegate.registerProvider(new RoomTextProvider());
        mProviderDelegate.registerProvider(new RoomNoticeProvider());
        mProviderDelegate.registerProvider(new RoomMicProvider());
        mProviderDelegate.registerProvider(new RoomIdleProvider());
        mProviderDelegate.registerProvider(new RoomPkProvider());
        mProviderDelegate.registerProvider(new RoomShareProvider());
        mProviderDelegate.registerProvider(new RoomGiftProvider());
    }


    @Override
    public DefaultViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        DefaultViewHolder defaultViewHolder = super.onCreateDefViewHolder(parent, viewType);
        if (itemProviders != null) {
            BaseItemProvider itemProvider = itemProviders.get(viewType);
            // Only RoomContentLayoutProvider providers add content, once per created holder; a
            // layout id of 0 adds none.
            if (itemProvider instanceof RoomContentLayoutProvider) {
                int layoutResId = ((RoomContentLayoutProvider) itemProvider).getContentLayout();
                if (layoutResId != 0) {
                    //把内容布局加载进消息容器
                    View.inflate(parent.getContext(), layoutResId,
                            (ViewGroup) defaultViewHolder.itemView.findViewById(R.id.fl_msg_container));
                }
            }
        }
        return defaultViewHolder;
    }

    @Override
    public void convert(DefaultViewHolder holder, ChatItem item) {
        super.convert(holder, item);
        if (holder.getView(R.id.tv_post_time) != null) {
            // Set on every bind because holders are reused; setGone with false hides the label so
            // it takes no space.
            if (isTimeMarked(item.getPackageObj())) {
                holder.setText(R.id.tv_post_time, TimeFormatter.format(item.getMessageTime()));
                holder.setVisible(R.id.tv_post_time, true);
            } else {
                holder.setGone(R.id.tv_post_time, false);
            }
        }
    }
}
