/*
 * Binds a list of tag strings to rows of the item_random_tag layout; BaseQuickAdapter calls
 * convert for each row shown, and each row only sets its tv_tag text.
 */
package app.core.main.message.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.rose.R;

/** The peer's tags on the chat's user card, one text each. */
public class RandomTagAdapter extends BaseQuickAdapter<String, DefaultViewHolder> {
    public final Context context;

    public RandomTagAdapter(Context context, List<String> tags) {
        // The tag list is handed to BaseQuickAdapter as the row data, and every row uses
        // item_random_tag.
        super(R.layout.item_random_tag, tags);
        this.context = context;
    }

    @Override
    protected void convert(DefaultViewHolder helper, String item) {
        ((TextView) helper.getView(R.id.tv_tag)).setText(item);
    }
}
