package app.trend.provider;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.maybe.bean.TrendBean;
import cn.lannenia.rose.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;

/**
 * List row for a trend. postCard true shows the pick-up / chat action and reports exposures; an empty
 * key means a visible divider and no folding.
 */
public class TrendListProvider extends BaseItemProvider<TrendBean, DefaultViewHolder> {
    @Override
    public void convert(DefaultViewHolder helper, TrendBean data, int position) {
        new TrendViewBinder().bind(mContext, helper, data, true, "");
    }

    @Override
    public int layout() {
        return R.layout.item_trend_list;
    }

    @Override
    public int viewType() {
        return 100;
    }
}
