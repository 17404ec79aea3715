/*
 * Collects a trade's title, description and price and posts them to CREATE_TRADE when the button
 * is tapped. Each tap reads the three fields as they are at that moment, trimmed, and starts its
 * own request. On success a toast shows and the activity finishes. On error, the server's message
 * or the net_error text is shown and the form stays open for another try.
 */
package cn.lannenia.maybe.trade.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiError;
import app.core.common.toast.ToastUtil;
import app.core.main.api.ApiRequest;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.maybe.trade.model.bean.TradeGoodsBean;
import cn.lannenia.rose.R;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Creating a trade ("/trade/create_transaction", link wlmaybe://trade/create): a form with the
 * goods' title, description and price; the backend keeps the trade where GOODS_DETAIL reads it.
 * A created trade is confirmed with a toast and the page closes; a refusal shows its message.
 */
@Route(path = "/trade/create_transaction")
public class TradeCreateActivity extends BaseActivity {
    public static final String CREATE_TRADE = "/api/trade/create";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_create);
        EditText title = findViewById(R.id.et_trade_title);
        EditText desc = findViewById(R.id.et_trade_desc);
        EditText price = findViewById(R.id.et_trade_price);
        // The fields are read inside the click, so the values sent are the ones typed at tap time;
        // "  Book " is sent as "Book". No field is checked on the device, so blank fields are sent
        // as empty strings.
        findViewById(R.id.btn_trade_create).setOnClickListener(v -> LifecycleRequestHelper.execute(this,
                ApiClient.getInstance().post(CREATE_TRADE, new ApiRequest.RequestParamsBuilder()
                                .put("title", title.getText().toString().trim())
                                .put("desc", desc.getText().toString().trim())
                                .put("price", price.getText().toString().trim()).build(this), null,
                        new ResponseType<>(TradeGoodsBean.class)), new ResponseCallback<TradeGoodsBean>() {
                    @Override
                    public void onSuccess(TradeGoodsBean goods) {
                        ToastUtil.show(TradeCreateActivity.this, R.string.trade_create_done);
                        finish();
                    }

                    @Override
                    public void onError(ApiError e) {
                        // The generic net_error text is used when there is no error object or it
                        // has no message.
                        ToastUtil.show(TradeCreateActivity.this, e == null || TextUtils.isEmpty(e.getMessage())
                                ? getString(R.string.net_error) : e.getMessage());
                    }
                }));
    }
}
