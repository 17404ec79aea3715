/*
 * Binds each RecentContactItem to an item_recent_contact_ex row; taps on the avatar go to whatever
 * child-click listener the owner sets on this adapter.
 */
package lib.app.main.message.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import app.chat2.RecentContactItem;
import app.core.common.time.TimeFormatter;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;

/** Rows of the rose recent-contact list: avatar (tappable), name, last message, time, unread count. */
public class RecentContactAdapter extends BaseQuickAdapter<RecentContactItem, BaseViewHolder> {

    public RecentContactAdapter(List<RecentContactItem> data) {
        super(R.layout.item_recent_contact_ex, data);
    }

    @Override
    public void convert(BaseViewHolder helper, RecentContactItem item) {
        ((NetImageView) helper.getView(R.id.iv_icon)).loadAvatar(item.getAvatar(), R.drawable.bg_avatar);
        helper.setText(R.id.tv_nick_name, item.getNickName());
        helper.setText(R.id.tv_content, item.getMessage());
        long time = item.getMessageTime();
        // A time of zero or below leaves the time cell empty instead of formatting it.
        helper.setText(R.id.tv_time, time > 0 ? TimeFormatter.format(time) : "");
        int unread = item.getUnreadNum();
        helper.setText(R.id.tv_unread_count, String.valueOf(unread));
        // The count text is always set, but the badge is visible only when unread is above zero.
        helper.setGone(R.id.tv_unread_count, unread > 0);
        // Registers the avatar for child clicks, so its tap reaches the child-click listener
        // rather than the row's item click.
        helper.addOnClickListener(R.id.iv_icon);
    }
}
