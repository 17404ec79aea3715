package app.core.chat.ui.cell;

import app.chat2.ChatItem;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.im.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;

/**
 * The cell of messages no other cell shows (view type -1): an empty row that takes no space.
 */
public class DefaultMessageProvider extends BaseItemProvider<ChatItem, DefaultViewHolder> {

    @Override
    public int viewType() {
        return -1;
    }

    @Override
    public int layout() {
        return R.layout.list_item_message_default;
    }

    @Override
    public void convert(DefaultViewHolder helper, ChatItem item, int position) {
    }
}
