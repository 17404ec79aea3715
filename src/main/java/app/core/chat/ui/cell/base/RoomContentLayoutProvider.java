package app.core.chat.ui.cell.base;

import app.chat2.ChatItem;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.im.R;

/**
 * A voice-room message line: the sender's nickname before the content that the room adapter
 * inflates into fl_msg_container.
 */
public abstract class RoomContentLayoutProvider extends ContentLayoutProvider {

    protected RoomContentLayoutProvider(int viewType) {
        super(viewType, SIDE_CENTER);
    }

    @Override
    public int layout() {
        return R.layout.list_item_message_room;
    }

    @Override
    public void convert(DefaultViewHolder helper, ChatItem item, int position) {
        Object nick = item.getNickName();
        helper.setText(R.id.tv_nick, nick instanceof CharSequence ? (CharSequence) nick : "");
        super.convert(helper, item, position);
    }
}
