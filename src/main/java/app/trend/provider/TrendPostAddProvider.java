/*
 * Shows the add tile of the post-image grid under view type 1. It only registers the add icon as a
 * clickable child and reads nothing from the item.
 */
package app.trend.provider;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.maybe.bean.TrendPostImageWrapper;
import cn.lannenia.rose.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;

public class TrendPostAddProvider extends BaseItemProvider<TrendPostImageWrapper, DefaultViewHolder> {
    @Override
    public void convert(DefaultViewHolder helper, TrendPostImageWrapper data, int position) {
        helper.addOnClickListener(R.id.iv_add);
    }

    @Override
    public int layout() {
        return R.layout.item_trend_post_add;
    }

    @Override
    public int viewType() {
        return 1;
    }
}
