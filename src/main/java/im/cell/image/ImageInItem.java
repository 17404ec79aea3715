/*
 * Chat cell for incoming images under view type 5. It passes false as isMySend, so
 * ImageMessageBinder never plays the wallet animation here.
 */
package im.cell.image;

import app.chat2.ChatItem;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.im.R;

import im.cell.base.BaseInItem;

public class ImageInItem extends BaseInItem {
    @Override
    public int layoutId() {
        return R.layout.list_item_message_img;
    }

    @Override
    public int viewType() {
        return 5;
    }

    @Override
    public void convert(DefaultViewHolder holder, ChatItem item, int position) {
        super.convert(holder, item, position);
        ImageMessageBinder.bindImage(mContext, holder, item, false);
    }
}
