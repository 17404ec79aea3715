/*
 * Binds each RoseVipBean into a rose package cell: the rose count, the price text from str_amount,
 * an optional bonus badge and the item's selected state.
 */
package cn.lannenia.rose.money.charge;

import android.widget.TextView;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.RoseVipBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class RoseAdapter extends BaseQuickAdapter<RoseVipBean, BaseViewHolder> {

    public RoseAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public void convert(BaseViewHolder helper, RoseVipBean item) {
        ((TextView) helper.getView(R.id.tv_rose_num)).setText(String.valueOf(item.to_rose));
        ((TextView) helper.getView(R.id.tv_account)).setText(mContext.getString(R.string.str_amount, item.price_show));
        // setGone with false hides the badge. With promote_rose 0 no bonus text shows; any other
        // value shows the badge with item.promotion.
        if (item.promote_rose == 0) {
            helper.setGone(R.id.tv_congselot, false);
        } else {
            helper.setGone(R.id.tv_congselot, true);
            helper.setText(R.id.tv_congselot, item.promotion);
        }
        // Copies the bean's selection onto the cell on every bind, so recycled cells do not keep a
        // stale selected state.
        helper.itemView.setSelected(item.isSelected());
    }
}
