package lib.core.app.message.provider;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import app.chat2.ChatItem;
import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.rose.R;

/**
 * Draws the combined-conversation rows of the recent-contact list (view type 2: system notice,
 * recommended trends, news account, ...), which the list keeps apart from the contacts.
 */
public class FooterProvider extends BaseItemProvider<ChatItem, DefaultViewHolder> {

    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_recent_contact;
    }

    @Override
    public void convert(DefaultViewHolder helper, ChatItem item, int position) {
        RecentContactProvider.bindRow(helper, item, true);
    }
}
