/*
 * Shows the recent-contacts list, which mixes entrance, contact and footer rows and picks a
 * provider for each row by view type. A MysteryPeopleEntranceBean maps to type 3, a ChatItem to
 * its own item type, and any other object to 0.
 */
package cn.lannenia.maybe.message.adapter;

import lib.core.app.message.provider.FooterProvider;
import lib.core.app.message.provider.MysteryEntranceProvider;
import lib.core.app.message.provider.RecentContactProvider;
import app.chat2.ChatItem;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.maybe.bean.MysteryPeopleEntranceBean;

import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

public class RecentContactMultipleAdapter extends MultipleItemRvAdapter<Object, DefaultViewHolder> {
    public boolean isMysteryMode;

    public RecentContactMultipleAdapter(List<Object> list, boolean mysteryMode) {
        super(list);
        this.isMysteryMode = mysteryMode;
        // finishInitialize calls registerItemProvider, which reads isMysteryMode, so it must run
        // after the flag is stored.
        finishInitialize();
    }

    @Override
    public int getViewType(Object obj) {
        if (obj instanceof MysteryPeopleEntranceBean) {
            return 3;
        }
        return obj instanceof ChatItem ? ((ChatItem) obj).getItemType() : 0;
    }

    @Override
    public void registerItemProvider() {
        this.mProviderDelegate.registerProvider(new MysteryEntranceProvider());
        // The contact provider gets the mode flag, so the list renders differently in mystery
        // mode.
        this.mProviderDelegate.registerProvider(new RecentContactProvider(this.isMysteryMode));
        this.mProviderDelegate.registerProvider(new FooterProvider());
    }
}
