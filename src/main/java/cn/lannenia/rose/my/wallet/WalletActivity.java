/*
 * Wallet screen. onCreate sets the layout, shows or hides the live detail and school rows
 * according to AccountUtils.canWithdraw, and starts loadWallet, whose result is cached in
 * walletBean and shown as two amounts. Clicks wired by WalletActivity_ViewBinding arrive at
 * onClickView, which opens dialogs or navigates by route path. The exchange flow reads the cached
 * walletBean, asks for confirmation, posts the exchange request and reloads the wallet on success.
 * All network calls go through walletRequester.
 */
package cn.lannenia.rose.my.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.JsonRequestType;
import app.core.common.net.error.ApiError;
import app.core.common.toast.ToastUtil;
import app.core.main.account.AccountUtils;
import app.core.main.api.ApiParams;
import app.core.main.api.ApiUrls;
import common.base.widget.dialog.ConfirmListener;
import core.app.feature.my.wallet.WalletDialogUtils;
import lib.core.app.util.AnalyticsUtils;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.WalletBean;

import com.alibaba.android.arouter.facade.annotation.Route;

import d.g.a.a.ChatParamsBuilder;

import java.util.Map;

@Route(path = "/wallet/wallet")
public class WalletActivity extends BaseActivity {

    /**
     * Created in onCreate before loadWallet; a request made before that would find it null.
     */
    public LifecycleRequestHelper walletRequester;

    public TextView mTvToMoneyValue;
    public TextView mTvWaitVerifyValue;
    public View mLayoutBillDetail;
    public View mLayoutLiveDetail;
    public View mLayoutRedManSchool;
    public TextView mTvTitle;

    /**
     * Last wallet returned by loadWallet; null until the first successful load, and exchangeRose
     * does nothing while it is null.
     */
    public WalletBean walletBean;
    /**
     * Read once in onCreate; it decides both the row visibility and whether a withdrawal click
     * navigates or shows a dialog.
     */
    public boolean canWithdraw = false;

    /**
     * Shared handler for every click the binding wires; ids not listed here are ignored.
     */
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_detailed://2131297209
                WalletDialogUtils.showDetailedDialog(mContext);
                break;
            case R.id.tv_exchange://2131297213
                exchangeRose();
                break;
            case R.id.tv_help://2131297226
                WalletDialogUtils.showHelpDialog(mContext);
                break;
            case R.id.tv_withdrawal://2131297208
                // Users allowed to withdraw go to the withdrawal page; everyone else gets the
                // withdrawal dialog instead.
                if (canWithdraw) {
                    AnalyticsUtils.navigate("/wallet/with_draw", null);
                } else {
                    WalletDialogUtils.showWithdrawDialog(mContext);
                }
                break;
            case R.id.layout_bill_detail://2131296687
                AnalyticsUtils.navigate("/wallet/bill_detail", null);
                break;
            case R.id.layout_live_detail://2131296708
                AnalyticsUtils.navigate("/wallet/play_live_detail", null);
                break;
            case R.id.layout_red_man_school://2131296718
                String url = "https://app.example/h5/matchmaker_college.html";
                // Opens the web route, with the page URL packed into the navigation params by
                // ChatParamsBuilder.ofUrl.
                AnalyticsUtils.navigate("/web/activity", ChatParamsBuilder.ofUrl(url));

                break;
            case R.id.iv_back://2131296368
                finish();
                break;
        }
    }

    public final void exchangeRose() {
        if (walletBean == null) {
            return;
        }
        // An exchange_rose of zero or less stops with a toast before any dialog appears.
        int exchangeRose = walletBean.exchange_rose;
        if (exchangeRose <= 0) {
            ToastUtil.show(mContext, "");
            return;
        }
        // The dialog shows money_show and the exchange count as text; only confirming it sends the
        // request.
        WalletDialogUtils.showExchangeDialog(mContext, walletBean.money_show, String.valueOf(exchangeRose),
                new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        requestVerification();
                    }
                });
    }

    /**
     * Posts the common params to WALLET_EXCHANGE and expects a String body. On success it reloads
     * the wallet so the shown amounts include the exchange; on failure it toasts the error
     * message.
     */
    public final void requestVerification() {
        Map<String, Object> params = new ApiParams.CommonParamsBuilder().build(mContext);
        walletRequester.request(HttpClient.getInstance().postJson(
                ApiUrls.WALLET_EXCHANGE, "", params, new JsonRequestType(String.class)), new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.show(mContext, "");
                loadWallet();
            }

            @Override
            public void onError(ApiError apiError) {
                ToastUtil.show(mContext, "" + apiError.getMessage());
            }
        });
    }

    public final void loadWallet() {
        Map<String, Object> params = new ApiParams.CommonParamsBuilder().build(mContext);
        walletRequester.request(HttpClient.getInstance().get(ApiUrls.WALLET_INFO, params, new JsonRequestType(WalletBean.class)), new ApiCallback<WalletBean>() {
            @Override
            public void onSuccess(WalletBean response) {
                // A null body leaves the current amounts and walletBean unchanged.
                if (response != null) {
                    bindWallet(response);
                }
            }

            @Override
            public void onError(ApiError apiError) {
                ToastUtil.show(mContext, apiError.getMessage());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first, because the view fields used below must be bound from it before
        // they are read.
        setContentView(R.layout.activity_wallet);

        walletRequester = new LifecycleRequestHelper(mContext, this);

        mTvTitle.setText("");
        canWithdraw = AccountUtils.canWithdraw();
        if (canWithdraw) {
            mLayoutLiveDetail.setVisibility(View.VISIBLE);
            mLayoutRedManSchool.setVisibility(View.VISIBLE);
            new TitleIconSetter(mLayoutLiveDetail, "", R.drawable.icon_wallet_live);
            new TitleIconSetter(mLayoutRedManSchool, "", R.drawable.wallet_icon_red_school);
        } else {
            mLayoutLiveDetail.setVisibility(View.GONE);
            mLayoutRedManSchool.setVisibility(View.GONE);
        }
        // The bill row is always labelled, whatever canWithdraw is.
        new TitleIconSetter(mLayoutBillDetail, "", R.drawable.wallet_icon_red_school);

        // First load; exchanges that succeed call it again.
        loadWallet();
    }

    /**
     * Does all its work in the constructor, setting the row's tv_title text and left icon; the
     * instances are not kept.
     */
    public class TitleIconSetter {
        public TitleIconSetter(View view, String title, int drawableLeft) {
            TextView tv = view.findViewById(R.id.tv_title);
            tv.setText(title);
            tv.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, 0, 0, 0);
        }
    }

    /**
     * Stores data even when it is null, which turns the exchange off, but updates the two texts
     * only for a non-null wallet.
     */
    public final void bindWallet(WalletBean data) {
        this.walletBean = data;
        if (data != null) {
            mTvToMoneyValue.setText(data.money_show);
            mTvWaitVerifyValue.setText(data.pending_money_show);
        }
    }
}
