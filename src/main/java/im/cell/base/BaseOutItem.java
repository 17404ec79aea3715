package im.cell.base;

import app.chat2.ChatItem;
import app.core.chat.ui.cell.base.ClickableMessageProvider;

import cn.lannenia.base.adapter.DefaultViewHolder;

/**
 * A sent message cell with a layout of its own (layoutId); binds the own avatar, the
 * subclass binds the rest.
 */
public abstract class BaseOutItem extends ClickableMessageProvider {

    public abstract int layoutId();

    @Override
    public int layout() {
        return layoutId();
    }

    @Override
    public void convert(DefaultViewHolder helper, ChatItem item, int position) {
        bindAvatar(helper, item);
    }
}
