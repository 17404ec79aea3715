package app.main.dialog;

import android.app.Activity;
import android.content.Context;

import app.core.main.share.ShareManager;
import cn.lannenia.maybe.trade.model.bean.TradeGoodsBean;

/** Shares a trade's goods as text (title, description, price) through the app's share channel. */
public class TradeGoodsShareHelper {
    public final Context context;

    public TradeGoodsShareHelper(Context context) {
        this.context = context;
    }

    /** source: where the share starts (e.g. CHAT_ROOM); sourceId: that room's id. */
    public void share(TradeGoodsBean goods, String source, String sourceId) {
        if (goods == null || !(context instanceof Activity)) {
            return;
        }
        String text = goods.title + "\n" + goods.desc + "\n" + goods.price;
        ShareManager.getInstance().shareText((Activity) context, "session", text, null);
    }
}
