/*
 * Binds each BillBean into one bill row: its title, its formatted creation time, its rose count
 * and a fixed rose icon; RoseBillFragment creates it with the bill item layout.
 */
package cn.lannenia.rose.money.bill;

import app.core.common.time.TimeFormatter;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.BillBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class BillAdapter extends BaseQuickAdapter<BillBean, BaseViewHolder> {

    /**
     * Format string applied to item.rose in convert. It is public so callers can replace it; with
     * the default, a rose value of 12 shows as "12支".
     */
    public String amountFormat;

    public BillAdapter(int layoutId) {
        super(layoutId);

        amountFormat = "%s支";
    }

    @Override
    public void convert(BaseViewHolder helper, BillBean item) {
        helper.setText(R.id.tv_bill_title, item.title);
        helper.setText(R.id.tv_time, TimeFormatter.format(item.create_time));
        helper.setText(R.id.tv_rose_amount, String.format(amountFormat, item.rose));
        helper.setImageResource(R.id.iv_icon, R.drawable.ic_bill_rose);
    }
}
