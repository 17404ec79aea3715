/*
 * Binds the contact rows of the recent-contact list. bindRow is also called by FooterProvider, so
 * contact and combined-conversation rows fill R.layout.item_recent_contact the same way and differ
 * only in whether the avatar is shown. Mystery mode is fixed per provider at construction, and
 * only contact rows register the avatar for child clicks.
 */
package lib.core.app.message.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.example.work.view.AvatarView;

import app.chat2.ChatItem;
import app.core.common.time.TimeFormatter;
import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.rose.R;

/**
 * Draws the contact rows of the recent-contact list (view type 1): avatar (tappable), name, last
 * message or header tip, time and unread count. In mystery mode a contact's avatar is not shown.
 */
public class RecentContactProvider extends BaseItemProvider<ChatItem, DefaultViewHolder> {
    private final boolean mysteryMode;

    public RecentContactProvider(boolean mysteryMode) {
        this.mysteryMode = mysteryMode;
    }

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_recent_contact;
    }

    @Override
    public void convert(DefaultViewHolder helper, ChatItem item, int position) {
        // In mystery mode the avatar is hidden, yet it is still registered for child clicks, so an
        // avatar tap reaches the adapter's child-click listener in either mode.
        bindRow(helper, item, !mysteryMode);
        helper.addOnClickListener(R.id.avatar_view);
    }

    /** Binds a conversation row of R.layout.item_recent_contact. */
    static void bindRow(DefaultViewHolder helper, ChatItem item, boolean showAvatar) {
        AvatarView avatar = helper.getView(R.id.avatar_view);
        avatar.setAvatar(showAvatar ? item.getAvatar() : null, null);
        Object name = item.getNickName();
        helper.setText(R.id.tv_nick_name, name == null ? "" : name.toString());
        String tip = item.getHeaderTip();
        // A non-empty header tip takes the place of the last message's text.
        helper.setText(R.id.tv_content, TextUtils.isEmpty(tip) ? item.getMessage() : tip);
        long time = item.getMessageTime();
        helper.setText(R.id.tv_time, time > 0 ? TimeFormatter.format(time) : "");
        TextView unread = helper.getView(R.id.tv_hint_bt);
        // A row that hides its unread number counts as 0, which hides the badge. A count of 42
        // shows "42", and 150 shows the holder_99 string, since anything from 100 up takes that
        // string.
        int count = item.showUnreadNum() ? item.getUnreadNum() : 0;
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        unread.setText(count < 100 ? String.valueOf(count) : helper.itemView.getContext().getString(R.string.holder_99));
    }
}
