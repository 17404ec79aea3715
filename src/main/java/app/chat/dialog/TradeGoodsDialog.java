/*
 * Shows a goods item in the confirm dialog with only the confirm button visible.
 */
package app.chat.dialog;

import android.content.Context;

import cn.lannenia.maybe.trade.model.bean.TradeGoodsBean;

/** Shows shared goods: title, description and price. */
public class TradeGoodsDialog extends ConfirmDialog {

    public TradeGoodsDialog(Context context) {
        super(context);
    }

    public void show(TradeGoodsBean goods, String scene, String source) {
        if (goods == null) {
            return;
        }
        setTitleText(goods.title);
        // The price goes on its own line under the description, and only when it is not null.
        setContentText(goods.desc + (goods.price == null ? "" : "\n" + goods.price));
        setCancelVisible(false);
        showDialog();
    }
}
