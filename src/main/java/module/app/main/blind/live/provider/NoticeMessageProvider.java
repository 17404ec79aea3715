package module.app.main.blind.live.provider;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.rose.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import lib.core.im.message.ImMessage;

/** A notice line of a live room (a gift, a friend request, someone entering): its text. */
public class NoticeMessageProvider extends BaseItemProvider<ImMessage, DefaultViewHolder> {
    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_live_chat_notice;
    }

    @Override
    public void convert(DefaultViewHolder helper, ImMessage data, int position) {
        helper.setText(R.id.tv_live_notice, data.getMessage());
    }
}
