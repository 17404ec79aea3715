package im.cell.image;

import app.chat2.ChatItem;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.im.R;

import im.cell.base.BaseOutItem;

public class ImageOutItem extends BaseOutItem {

    @Override
    public int layoutId() {
        return R.layout.list_item_message_img_out;
    }

    @Override
    public int viewType() {
        // Outgoing images pass isMySend true, which shows the reward animation when money is set.
        return 6;
    }

    @Override
    public void convert(DefaultViewHolder holder, ChatItem item, int position) {
        super.convert(holder, item, position);
        ImageMessageBinder.bindImage(mContext, holder, item, true);
    }
}
