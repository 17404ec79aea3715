package app.core.chat.ui.cell.event;

import app.chat2.ChatItem;
import app.core.chat.ui.cell.base.ContentLayoutProvider;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.im.R;

/** Chat list cell of view type 26: room red packet received; a tap on it opens the packet. */
public class RedPacketInProvider extends ContentLayoutProvider {

    public RedPacketInProvider() {
        this(26, SIDE_IN);
    }

    protected RedPacketInProvider(int viewType, int side) {
        super(viewType, side);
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
