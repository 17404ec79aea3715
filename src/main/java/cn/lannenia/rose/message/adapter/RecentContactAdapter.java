/*
 * Binds a list of ChatItem rows to a recycler view, choosing between two item providers for each
 * row by the item's own type value, with ContactProvider and ContactPlaceholderProvider as the
 * only registered row layouts.
 */
package cn.lannenia.rose.message.adapter;

import app.chat2.ChatItem;
import app.core.main.message.provider.ContactPlaceholderProvider;
import app.core.main.message.provider.ContactProvider;

import cn.lannenia.base.adapter.DefaultViewHolder;

import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

public class RecentContactAdapter extends MultipleItemRvAdapter<ChatItem, DefaultViewHolder> {

    public RecentContactAdapter(List<ChatItem> list) {
        super(list);
        // Providers are registered from registerItemProvider, so this must run after super(list)
        // and before the adapter is used.
        finishInitialize();
    }

    @Override
    public int getViewType(ChatItem contactItem) {
        // The value returned must match the type of one of the two providers registered below.
        return contactItem.getItemType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new ContactProvider());
        mProviderDelegate.registerProvider(new ContactPlaceholderProvider());
    }
}
