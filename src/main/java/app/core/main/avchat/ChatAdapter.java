/*
 * Shows each emoji sent during a call as one row of item_av_chat_emoji. convert puts the sender's
 * nick in the row's text view and loads the emoji's icon URL into its image view.
 */
package app.core.main.avchat;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.im.custom.command.ChatRoomEmojiAttachment;
import cn.lannenia.rose.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * The emojis sent during a call, each with its sender's nick.
 */
public class ChatAdapter extends BaseQuickAdapter<ChatRoomEmojiAttachment, DefaultViewHolder> {

    public ChatAdapter() {
        super(R.layout.item_av_chat_emoji);
    }

    @Override
    protected void convert(DefaultViewHolder helper, ChatRoomEmojiAttachment item) {
        helper.setText(R.id.av_emoji_nick, item.nick);
        NetImageView icon = helper.getView(R.id.av_emoji_icon);
        // Without an emoji nothing is loaded, so the view keeps whatever image it already showed.
        if (item.emoji != null) {
            icon.load(item.emoji.icon_url);
        }
    }
}
