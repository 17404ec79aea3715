/*
 * Requests one trade goods item through the lifecycle-bound helper. The constructor passes the
 * provider up to LifecycleRequestHelper. fetchGoods sends the id as goods_id with the common
 * request params and gives the GET and callback to the inherited request method.
 */
package app.trade.model;

import com.trello.rxlifecycle3.LifecycleProvider;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiRequest;
import cn.lannenia.maybe.MainApplication;
import cn.lannenia.maybe.trade.model.bean.TradeGoodsBean;

/** Trade goods requests: one goods item by id, for sharing it. */
public class TradeModel extends LifecycleRequestHelper {
    public static final String GOODS_DETAIL = "/api/trade/goods/detail";

    /** Where a goods item is shared. */
    public enum ShareSource {
        GROUP_CHAT, SINGLE_CHAT
    }

    public TradeModel(LifecycleProvider<?> provider) {
        super(provider);
    }

    public void fetchGoods(long goodsId, ResponseCallback<TradeGoodsBean> callback) {
        // The params are built with the helper's context when it has one. Otherwise they fall back
        // to the application instance.
        request(ApiClient.getInstance().get(GOODS_DETAIL, new ApiRequest.RequestParamsBuilder()
                        .put("goods_id", goodsId).build(getContext() != null ? getContext() : MainApplication.getInstance()),
                new ResponseType<>(TradeGoodsBean.class)), callback);
    }
}
