/*
 * Fetches one trade's goods with a GET to the goods-detail endpoint, keyed by trade_id and decoded
 * into TradeGoodsBean, and passes the result straight to the caller's callback.
 */
package app.core.main.trade.model;

import android.content.Context;

import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiRequest;
import cn.lannenia.maybe.trade.model.bean.TradeGoodsBean;

/** Loads a trade's goods from the backend. */
public class TradeGoodsLoader {
    /** trade_id -> TradeGoodsBean. */
    public static final String GOODS_DETAIL = "/api/trade/goods_detail";

    /**
     * Kept so that each request's parameters can be built with it.
     */
    private final Context context;

    public TradeGoodsLoader(Context context) {
        this.context = context;
    }

    public void loadTradeGoods(long tradeId, ResponseCallback<TradeGoodsBean> callback) {
        // The callback is passed through unchanged, so both success and failure go directly to the
        // caller.
        ApiClient.getInstance().get(GOODS_DETAIL,
                new ApiRequest.RequestParamsBuilder().put("trade_id", tradeId).build(context),
                new ResponseType<>(TradeGoodsBean.class), callback);
    }
}
