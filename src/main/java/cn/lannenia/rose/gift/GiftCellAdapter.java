/*
 * Binds one gift cell per row: icon, name, formatted price and selected state come from the bean.
 * The tag view shows the bean's own tag icon when it has one; otherwise it gets a fixed VIP tag
 * drawable in vip mode, or its image is cleared.
 */
package cn.lannenia.rose.gift;

import android.text.TextUtils;
import android.widget.TextView;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.GiftCellBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GiftCellAdapter extends BaseQuickAdapter<GiftCellBean, BaseViewHolder> {
    public boolean vipMode;

    public GiftCellAdapter(int layoutResId, List<GiftCellBean> data, boolean vipMode) {
        super(layoutResId, data);
        this.vipMode = vipMode;
    }

    @Override
    public void convert(BaseViewHolder helper, GiftCellBean item) {
        ((NetImageView) helper.getView(R.id.iv_gift_icon)).load(item.icon);
        ((TextView) helper.getView(R.id.tv_gift_name)).setText(item.name);
        ((TextView) helper.getView(R.id.tv_gift_price)).setText(this.mContext.getString(R.string.gift_price, new Object[]{Integer.valueOf(item.price)}));
        // Selection is stored on the bean, so the row's selected look follows the toggles the
        // fragment makes and then redraws with notifyItemChanged.
        helper.itemView.setSelected(item.mSelected);
        NetImageView tagIcon = (NetImageView) helper.getView(R.id.iv_tag);
        if (!TextUtils.isEmpty(item.tag_icon)) {
            tagIcon.load(item.tag_icon);
            tagIcon.setVisibility(0);
        } else if (this.vipMode) {
            helper.setGone(R.id.iv_tag, true);
            helper.setImageResource(R.id.iv_tag, R.drawable.ic_gift_vip_tag);
        } else {
            helper.setGone(R.id.iv_tag, false);
            helper.setImageResource(R.id.iv_tag, 0);
        }
    }
}
