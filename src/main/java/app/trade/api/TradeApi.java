/*
 * Sends the goods-detail GET through the lifecycle-bound helper. The constructor passes the
 * provider to LifecycleRequestHelper. getGoodsDetail puts the id under trade_id in a plain map,
 * builds the request with a TradeGoodsBean response type and hands it with the callback to the
 * inherited request.
 */
package app.trade.api;

import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.HashMap;
import java.util.Map;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import cn.lannenia.maybe.trade.model.bean.TradeGoodsBean;

/** Requests about goods shared in chats. */
public class TradeApi extends LifecycleRequestHelper {
    public static final String GOODS_DETAIL = "/api/trade/goods/detail";

    /** Where goods are shared. */
    public enum ChatScene {
        SINGLE_CHAT, GROUP_CHAT
    }

    public TradeApi(LifecycleProvider<?> provider) {
        super(provider);
    }

    public void getGoodsDetail(long tradeId, ResponseCallback<TradeGoodsBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("trade_id", tradeId);
        request(ApiClient.getInstance().get(GOODS_DETAIL, params, new ResponseType<>(TradeGoodsBean.class)), callback);
    }
}
