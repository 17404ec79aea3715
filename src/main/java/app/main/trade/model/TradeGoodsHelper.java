package app.main.trade.model;

import android.content.Context;

import app.core.common.net.callback.ResponseCallback;
import app.core.main.trade.model.TradeGoodsLoader;
import cn.lannenia.maybe.trade.model.bean.TradeGoodsBean;

/** A trade's goods for sharing, and where a share comes from. */
public class TradeGoodsHelper {

    /** Where the goods are shared from. */
    public enum Source {
        CHAT_ROOM
    }

    public final Context context;

    public TradeGoodsHelper(Context context) {
        this.context = context;
    }

    public void fetchGoods(Long tradeId, ResponseCallback<TradeGoodsBean> callback) {
        new TradeGoodsLoader(context).loadTradeGoods(tradeId, callback);
    }
}
