/*
 * Shows a withdrawal summary loaded through WithDrawPresenter and lets the user pick a bound
 * WeChat or Alipay account, accept the agreement, and withdraw the full available amount. The
 * presenter calls back showWithDrawData, which stores the data, fills the amount texts and sets
 * each BindOption's bound state. refreshSubmitState recomputes whether the button is enabled after
 * every change of selection or agreement. Tapping an unbound channel opens its binding screen, and
 * the WithDrawBoundEvent that screen posts on EventBus makes this activity reload its data; a
 * successful withdrawal also triggers a reload.
 */
package cn.lannenia.rose.my.withdraw;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import lib.core.common.ClickUtil;
import app.core.common.toast.ToastUtil;
import app.core.common.net.error.ApiError;
import lib.core.app.event.WithDrawBoundEvent;
import lib.core.app.mine.wallet.LinkTextUtils;
import lib.core.app.mine.wallet.presenter.WithDrawPresenter;
import lib.core.app.mine.wallet.presenter.WithDrawView;
import lib.core.app.util.AnalyticsUtils;

import androidx.core.content.ContextCompat;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.WithDrawData;
import cn.lannenia.rose.view.TypeFontTextView;

import com.alibaba.android.arouter.facade.annotation.Route;

import d.g.a.a.ChatParamsBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under this ARouter path, so other screens can open it by path.
 */
@Route(path = "/wallet/with_draw")
public class WithDrawActivity extends BaseActivity implements WithDrawView {
    public TextView mTvTitle;
    public TextView mTvRightTitle;

    // 提现
    public TypeFontTextView mTvWithDrawMoney;
    public TypeFontTextView mTvHandFee;
    public TypeFontTextView mTvTaxFee;
    public TypeFontTextView mTvRealMoney;
    public TextView mTvLowMoneyTip;

    // 提现渠道
    public View viewAlipay;
    public View viewWechat;

    public TextView mTvWithdrawButton;
    public ImageView mIvProtocolSelect;

    /**
     * Wrappers for the two channel rows. They are built in onCreate from viewWechat and
     * viewAlipay, so those views must already be bound.
     */
    public BindOption wechatOption;
    public BindOption alipayOption;

    public WithDrawPresenter presenter;
    /**
     * Latest data from the presenter. It is null until the first showWithDrawData, and both submit
     * paths return early while it is null.
     */
    public WithDrawData withDrawData;

    /**
     * Drives one channel row. The check icon's selected flag is the selection itself, and bound
     * controls whether that flag may change. It is an inner class so that setBound can use the
     * activity's mContext to resolve colors.
     */
    public class BindOption {
        public boolean bound;

        public ImageView checkIcon;
        public TextView statusText;
        public TextView nameText;

        /**
         * Looks up the row's children by fixed ids, so each channel layout must contain iv_check,
         * tv_status and tv_name. The channel icon is drawn to the left of the title.
         */
        public BindOption(View view, int iconRes, String title) {
            checkIcon = (ImageView) view.findViewById(R.id.iv_check);
            statusText = (TextView) view.findViewById(R.id.tv_status);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            nameText.setText(title);
            nameText.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }

        public boolean isSelected() {
            return checkIcon.isSelected();
        }

        /**
         * Ignored while the row is unbound, so an unbound row keeps whatever check state its icon
         * already had.
         */
        public void setSelected(boolean selected) {
            if (!bound) {
                return;
            }
            checkIcon.setSelected(selected);
        }

        /**
         * A bound row shows a grey status with no arrow. An unbound row shows the theme color with
         * a right arrow that leads to setup. The check state is left untouched.
         */
        public void setBound(boolean bound) {
            this.bound = bound;
            if (bound) {
                statusText.setText("已绑定");
                statusText.setTextColor(ContextCompat.getColor(mContext, R.color.color989898));
                statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                statusText.setText("去设置");
                statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_gray_right, 0);
                statusText.setTextColor(ContextCompat.getColor(mContext, R.color.colorAppTheme));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // ButterKnife.bind fills the view fields and click listeners through
        // WithDrawActivity_ViewBinding. Everything below relies on those fields being set.
        ButterKnife.bind(this);

        // Registration lets onWXAuthEvent receive bound events while the screen exists; it is
        // paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        mTvTitle.setText("提现");
        mTvRightTitle.setText("说明");
        mTvRightTitle.setVisibility(View.VISIBLE);

        // Must run before loadWithDrawData, because showWithDrawData calls setBound on both
        // options.
        wechatOption = new BindOption(viewWechat, R.drawable.ic_with_draw_wechat, "微信");
        alipayOption = new BindOption(viewAlipay, R.drawable.ic_with_draw_ali, "支付宝");

        presenter = new WithDrawPresenter(mContext, this);
        presenter.loadWithDrawData();

        TextView protocolTv = findViewById(R.id.tv_with_draw_protocol);
        LinkTextUtils.bindClick(protocolTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.navigate("/web/activity", ChatParamsBuilder.withUrl("https://app.example/h5/wallet_agreement.html"));
            }
        });

        // With no channel selected and the agreement unticked, this leaves the button disabled at
        // start.
        refreshSubmitState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onViewClicked(final View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_title:
                AnalyticsUtils.navigate("/web/activity", ChatParamsBuilder.withUrl("https://app.example/h5/cash_rule.html"));
                break;
            case R.id.iv_protocol:
                toggleProtocol();
                refreshSubmitState();
                break;
            // Selecting one bound row deselects the other, which keeps at most one channel chosen.
            // An unbound row opens its binding screen instead, and the reload after binding
            // updates the row.
            case R.id.view_wechat:
                if (wechatOption.bound) {
                    wechatOption.setSelected(true);
                    alipayOption.setSelected(false);
                } else {
                    AnalyticsUtils.navigate("/wallet/with_draw/bind_wx", null);
                }
                refreshSubmitState();
                break;
            case R.id.view_alipay:
                if (alipayOption.bound) {
                    alipayOption.setSelected(true);
                    wechatOption.setSelected(false);
                } else {
                    AnalyticsUtils.navigate("/wallet/with_draw/bind_alipay", null);
                }
                refreshSubmitState();
                break;
            case R.id.tv_with_draw_progress:
                AnalyticsUtils.navigate("/web/activity", ChatParamsBuilder.withUrl("https://app.example/h5/progress.html"));
                break;
            case R.id.tv_with_draw_button:
                // Drops rapid repeat taps, then waits for data before any check.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                if (withDrawData == null) {
                    return;
                }
                // Compares the raw money against low_money_limit but shows the preformatted
                // low_money_limit_show text. For example, with money 5 and a limit of 10 the toast
                // appears and nothing is submitted.
                if (withDrawData.money < withDrawData.low_money_limit) {
                    ToastUtil.show(mContext, TextUtils.concat("单笔最低提现", withDrawData.low_money_limit_show, "元").toString());
                    return;
                }

                // WeChat is checked first. type stays empty when neither row is selected, and that
                // case produces the choose-a-method toast.
                String type = "";
                if (wechatOption.isSelected()) {
                    type = "wxpay";
                } else if (alipayOption.isSelected()) {
                    type = "alipay";
                }
                if (TextUtils.isEmpty(type)) {
                    ToastUtil.show(mContext, "请选择提现方式");
                    return;
                }

                submitWithDraw(type);
                break;
        }
    }

    /**
     * Reloads the data when a binding screen posts WithDrawBoundEvent, so the newly bound
     * channel's row switches to bound. The event is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXAuthEvent(WithDrawBoundEvent event) {
        presenter.loadWithDrawData();
    }

    @Override
    public void showWithDrawData(WithDrawData data) {
        this.withDrawData = data;

        mTvWithDrawMoney.setText(data.money_show);
        mTvHandFee.setText(data.fee_money_show);
        mTvTaxFee.setText(data.tax_money_show);
        mTvRealMoney.setText(data.withdraw_money_show);

        // setBound does not clear an existing selection; it only updates the status text and the
        // gate used by setSelected.
        wechatOption.setBound(data.wx);
        alipayOption.setBound(data.alipay);

        // Shows the same minimum-amount text that the submit check uses in its toast.
        mTvLowMoneyTip.setText(TextUtils.concat("单笔最低提现", withDrawData.low_money_limit_show, "元"));
        mTvLowMoneyTip.setVisibility(View.VISIBLE);

        refreshSubmitState();
    }

    /**
     * Enabled only when a channel is selected and the agreement is ticked. For example, WeChat
     * selected with the agreement unticked gives a disabled button.
     */
    public void refreshSubmitState() {
        boolean hasAccount = alipayOption.isSelected() || wechatOption.isSelected();
        mTvWithdrawButton.setEnabled(hasAccount && mIvProtocolSelect.isSelected());
    }

    /**
     * The selected flag of mIvProtocolSelect is the agreement state that refreshSubmitState reads.
     * The image is swapped so that it matches the flag.
     */
    public final void toggleProtocol() {
        boolean isSelect = !mIvProtocolSelect.isSelected();
        mIvProtocolSelect.setSelected(isSelect);
        mIvProtocolSelect.setImageResource(isSelect ? R.drawable.ic_protocol_selected : R.drawable.ic_protocol_unselect);
    }

    /**
     * Always withdraws the whole money value from the last loaded data; there is no amount entry.
     */
    public final void submitWithDraw(String type) {
        if (withDrawData == null) {
            return;
        }
        presenter.withDraw(type, withDrawData.money);
    }

    /**
     * A non-null error means failure and its message is shown. On success the data is reloaded so
     * the displayed amounts reflect the withdrawal.
     */
    @Override
    public void onWithDrawResult(ApiError error) {
        if (null != error) {
            ToastUtil.show(mContext, "提现失败 " + error.getMessage());
        } else {
            ToastUtil.show(mContext, "提现成功 ");
            // 接口成功 再刷新提现视图一遍
            presenter.loadWithDrawData();
        }
    }

    @Override
    public void onWithDrawError(ApiError error) {

    }
}
