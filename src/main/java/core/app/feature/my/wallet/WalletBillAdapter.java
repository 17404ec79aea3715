/*
 * Binds each bill to item_view_rose_bill: its title, its create time through TimeFormatter's
 * default pattern, the money text exactly as the bean holds it, and a fixed rose icon.
 */
package core.app.feature.my.wallet;

import app.core.common.time.TimeFormatter;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.BillBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/** A money bill row: title, time and the amount in yuan. */
public class WalletBillAdapter extends BaseQuickAdapter<BillBean, BaseViewHolder> {
    public WalletBillAdapter() {
        super(R.layout.item_view_rose_bill);
    }

    @Override
    public void convert(BaseViewHolder helper, BillBean item) {
        helper.setText(R.id.tv_bill_title, item.title);
        helper.setText(R.id.tv_time, TimeFormatter.format(item.create_time));
        helper.setText(R.id.tv_rose_amount, item.money_show);
        // Every row gets the same icon, whatever the bill's kind.
        helper.setImageResource(R.id.iv_icon, R.drawable.ic_bill_rose);
    }
}
