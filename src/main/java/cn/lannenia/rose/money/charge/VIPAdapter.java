/*
 * Binds each RoseVipBean into a VIP plan cell: the plan name, the price per day, the total price
 * and an optional promotion badge.
 */
package cn.lannenia.rose.money.charge;

import android.text.TextUtils;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.RoseVipBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * vip
 */
public class VIPAdapter extends BaseQuickAdapter<RoseVipBean, BaseViewHolder> {

    public VIPAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public void convert(BaseViewHolder helper, RoseVipBean item) {
        helper.setText(R.id.tv_date_length, item.name);
        // For example, a price_per_day of 0.5 shows as "0.5元/天".
        helper.setText(R.id.tv_dayprice, String.format("%s元/天", item.price_per_day));
        helper.setText(R.id.tv_total_price, String.format("%s", item.price_show));
        // The badge is hidden only when there is no promotion text and the tag is not "RCMD". An
        // empty promotion with tag "RCMD" shows the str_rcmd_text string, and any non-empty
        // promotion shows that text.
        if (TextUtils.isEmpty(item.promotion) && !TextUtils.equals(item.tag, "RCMD")) {
            helper.setGone(R.id.tv_promote, false);
        } else {
            helper.setGone(R.id.tv_promote, true);
            helper.setText(R.id.tv_promote, !TextUtils.isEmpty(item.promotion) ? item.promotion : mContext.getString(R.string.str_rcmd_text));
        }
    }
}
