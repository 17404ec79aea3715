/*
 * Shows a mixed list in which String items get view type 0 and every other object gets type 1. The
 * two providers registered below render rows by those view types.
 */
package cn.lannenia.rose.my.adapter;

import core.app.main.user.provider.ImageItemProvider;
import core.app.main.user.provider.TextItemProvider;

import cn.lannenia.base.adapter.DefaultViewHolder;

import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

public class UserIvListAdapter extends MultipleItemRvAdapter<Object, DefaultViewHolder> {


    public UserIvListAdapter(List<Object> data) {
        super(data);
        // finishInitialize triggers registerItemProvider and sets up the delegate, so it must
        // follow super(data).
        finishInitialize();
    }

    @Override
    public int getViewType(Object item) {
        if (item instanceof String) {
            return 0;
        }
        return 1;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new TextItemProvider());
        mProviderDelegate.registerProvider(new ImageItemProvider());
    }
}
