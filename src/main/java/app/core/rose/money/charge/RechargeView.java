package app.core.rose.money.charge;

import cn.lannenia.rose.bean.RoseListBean;
import cn.lannenia.rose.bean.RoseVipBean;

/** The screen that hosts a {@link RechargeFragment}: it hears of the list, the chosen price and the payment. */
public interface RechargeView {
    /** An order went through (the backend says paid); balance is the rose balance it reports. */
    void onPaySuccess(int balance);

    /** The pay button was used. */
    void reportPayClick();

    /** Whether there is anything to pay for. */
    void setPayEnabled(boolean show);

    void onRoseListLoaded(RoseListBean listBean);

    /** The package picked, or null when none is. */
    void onPriceSelected(RoseVipBean info);
}
