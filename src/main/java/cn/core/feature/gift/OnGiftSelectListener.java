package cn.core.feature.gift;

import cn.lannenia.rose.bean.GiftCellBean;

/** A gift page's selection: the selected gift, or null when none is. */
public interface OnGiftSelectListener {
    void onGiftSelected(GiftCellBean giftCell);
}
