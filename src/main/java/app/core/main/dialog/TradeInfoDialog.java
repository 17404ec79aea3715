package app.core.main.dialog;

import android.app.Activity;
import android.text.TextUtils;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.dialog.BaseDialog;
import cn.lannenia.maybe.trade.model.bean.TradeGoodsBean;
import cn.lannenia.rose.R;

/** The details of a trade (link "trade/info/dialog"): cover, title, description and price. */
public class TradeInfoDialog extends BaseDialog {
    private final Activity activity;

    public TradeInfoDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /** envType / envTypeId: where it was opened (chat scene and its id); the dialog is the same for all. */
    public void show(TradeGoodsBean goods, String envType, String envTypeId) {
        if (goods == null) {
            return;
        }
        setTitleText(TextUtils.isEmpty(goods.title) ? activity.getString(R.string.trade_info) : goods.title);
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(goods.desc)) {
            text.append(goods.desc);
        }
        if (!TextUtils.isEmpty(goods.price)) {
            text.append(text.length() > 0 ? "\n" : "").append(goods.price);
        }
        setContentText(text);
        if (!TextUtils.isEmpty(goods.cover)) {
            NetImageView cover = new NetImageView(activity);
            cover.load(goods.cover);
            setCustomView(cover);
        }
        setSingleButton(true);
        setConfirmText(activity.getString(R.string.got_it));
        showDialog();
    }

    @Override
    protected void onConfirmClick() {
    }

    @Override
    protected void onCancelClick() {
    }
}
