/*
 * Supplies the live chat list's text rows: items of view type 2 inflate item_live_chat_text and
 * convert fills them.
 */
package module.app.main.blind.live.provider;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.rose.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import lib.core.im.message.ImMessage;

/** A chat line of a live room: the sender's name, then the text. */
public class TextMessageProvider extends BaseItemProvider<ImMessage, DefaultViewHolder> {
    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_live_chat_text;
    }

    @Override
    public void convert(DefaultViewHolder helper, ImMessage data, int position) {
        // The name view gets the nickname with a full-width colon appended, so the separator
        // travels with the name.
        helper.setText(R.id.tv_live_msg_name, data.getNickName() + "：");
        helper.setText(R.id.tv_live_msg_content, data.getMessage());
    }
}
