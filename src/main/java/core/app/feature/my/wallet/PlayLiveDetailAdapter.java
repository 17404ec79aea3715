/*
 * Binds each live-detail row to item_play_live_detail and switches on the item's type. A header
 * row shows the month, formatted from its millisecond time. A session row shows its period,
 * duration and good rate.
 */
package core.app.feature.my.wallet;

import app.core.common.time.TimeFormatter;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.PlayLiveDetailBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/** A host's live session: when, how long, the income and the likes; a month header shows the month. */
public class PlayLiveDetailAdapter extends BaseQuickAdapter<PlayLiveDetailBean, BaseViewHolder> {
    public PlayLiveDetailAdapter() {
        super(R.layout.item_play_live_detail);
    }

    @Override
    public void convert(BaseViewHolder helper, PlayLiveDetailBean item) {
        boolean header = item.getItemType() == PlayLiveDetailBean.HEADER;
        helper.setText(R.id.tv_live_period, header ? TimeFormatter.format(item.getTimeMillis(), "yyyy-MM") : item.period);
        // Integer division by 60 drops the remainder, so a duration of 150 shows as "2min".
        helper.setText(R.id.tv_live_duration, header ? "" : (item.duration / 60) + "min");
        // Income is set on both kinds of row, so a header shows its own income field next to the
        // month.
        helper.setText(R.id.tv_live_income, String.valueOf(item.income));
        helper.setText(R.id.tv_live_good, header ? "" : item.good_rate);
    }
}
