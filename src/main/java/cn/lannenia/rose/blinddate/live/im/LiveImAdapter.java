/*
 * Adapter for live-room IM messages in a RecyclerView, which picks a view type for each message
 * and registers a text provider and a notice provider. finishInitialize is called right after
 * super so that registerItemProvider has run before any item is bound.
 */
package cn.lannenia.rose.blinddate.live.im;

import lib.core.im.message.ImMessage;
import module.app.main.blind.live.provider.NoticeMessageProvider;
import module.app.main.blind.live.provider.TextMessageProvider;

import cn.lannenia.base.adapter.DefaultViewHolder;

import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

public class LiveImAdapter extends MultipleItemRvAdapter<ImMessage, DefaultViewHolder> {

    public LiveImAdapter(List<ImMessage> list) {
        super(list);
        finishInitialize();
    }

    @Override
    public int getViewType(ImMessage imMessage) {
        // Message type -8 maps to view type 1, and every other type maps to 2. These values must
        // match the view types the registered providers declare.
        return imMessage.getMessageType() == -8 ? 1 : 2;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new TextMessageProvider());
        mProviderDelegate.registerProvider(new NoticeMessageProvider());
    }
}
