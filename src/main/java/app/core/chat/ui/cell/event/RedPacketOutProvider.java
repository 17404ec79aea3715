package app.core.chat.ui.cell.event;

import app.chat2.ChatItem;
import app.core.chat.ui.cell.base.ContentLayoutProvider;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.im.R;

/** Chat list cell of view type 27: room red packet sent; a tap on it opens the packet. */
public class RedPacketOutProvider extends ContentLayoutProvider {

    public RedPacketOutProvider() {
        super(27, SIDE_OUT);
    }

    @Override
    public int getContentLayout() {
        return R.layout.cell_red_packet;
    }

    @Override
    public void convert(DefaultViewHolder helper, ChatItem item, int position) {
        super.convert(helper, item, position);
        helper.addOnClickListener(R.id.ll_content_red_package);
    }
}
