/*
 * Binds each GiftBean of the list to one item_trend_mode_gift row, loading its icon from the
 * network behind a placeholder and setting its name as the text.
 */
package cn.lannenia.maybe.trend.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;
import com.example.work.bean.keep.GiftBean;

/** The gifts of a "gift group complete" trend: icon and name each. */
public class TrendModeGiftAdapter extends BaseQuickAdapter<GiftBean, DefaultViewHolder> {
    public final Context context;
    public final boolean large;

    public TrendModeGiftAdapter(Context context, List<GiftBean> gifts, boolean large) {
        super(R.layout.item_trend_mode_gift, gifts);
        this.context = context;
        this.large = large;
    }

    /**
     * Runs for each row being bound; both views are set on every call, so a recycled row never
     * keeps the previous gift's icon or name.
     */
    @Override
    protected void convert(DefaultViewHolder helper, GiftBean item) {
        ((NetImageView) helper.getView(R.id.iv_gift)).loadImage(item.icon, R.drawable.img_loading_placeholder);
        ((TextView) helper.getView(R.id.tv_gift_name)).setText(item.name);
    }
}
