package app.core.chat.ui.cell.base;

import app.chat2.ChatItem;
import app.core.common.MessageActionListener;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.im.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;

/**
 * A message cell that hands its actions (links on cards) to the screen's MessageActionListener,
 * which the message list adapter gives it.
 */
public abstract class ClickableMessageProvider extends BaseItemProvider<ChatItem, DefaultViewHolder> {
    protected MessageActionListener actionListener;

    public void setOnClickItemListener(MessageActionListener listener) {
        this.actionListener = listener;
    }

    /** Shows the sender's avatar in the row's avatar_view, when the row has one; a tap goes to the list's child listener. */
    protected void bindAvatar(DefaultViewHolder helper, ChatItem item) {
        NetImageView avatar = helper.getView(R.id.avatar_view);
        if (avatar != null) {
            avatar.load(item.getAvatar(), 0);
            helper.addOnClickListener(R.id.avatar_view);
        }
    }
}
