/*
 * Bottom recharge dialog that embeds a RechargeFragment list and serves as its RechargeView.
 * Callers open it with show, passing a model code and an optional analytics string in the
 * arguments. The user picks a price in the fragment and a pay channel here. The recharge button is
 * enabled only when both are present, and tapping it forwards the chosen channel to the fragment's
 * pay method. The balance text follows list loads and payment success.
 */
package cn.lannenia.rose.money.charge;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import core.app.common.ParamsBuilder;
import app.core.common.report.PayRouter;
import app.core.rose.analytics.AnalyticsParams;
import app.core.rose.money.charge.RechargeFragment;
import app.core.rose.money.charge.RechargeView;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.RoseListBean;
import cn.lannenia.rose.bean.RoseVipBean;

public class RechargeDialog extends DialogFragment implements RechargeView {
    public TextView mTvRoseNum;
    public TextView mTvRecharge;
    public FrameLayout mPayWechat;
    public FrameLayout mPayAli;

    /**
     * Empty until a channel row is tapped, after which it holds "wx" or "alipay". onViewClicked
     * refuses to pay while it is empty.
     */
    public String payChannel = "";
    /**
     * Set by onPriceSelected. Together with channelSelected it decides whether the recharge button
     * is enabled.
     */
    public boolean hasPriceInfo = false;
    public boolean channelSelected = false;

    public RechargeFragment payFragment;
    public Unbinder unbinder;

    /**
     * Stores model and args in the arguments, so they survive recreation and can be read later by
     * getModel and reportPayClick. The fragment tag is the class name.
     */
    public static void show(FragmentManager fm, int model, String args) {
        final RechargeDialog rechargeDialog = new RechargeDialog();
        Bundle args2 = new Bundle();
        args2.putInt("model", model);
        args2.putString("args", args);
        rechargeDialog.setArguments(args2);
        rechargeDialog.show(fm, RechargeDialog.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 2 is DialogFragment's STYLE_NO_FRAME, used here together with the
        // MyDialogStyleBottom theme.
        setStyle(2, R.style.MyDialogStyleBottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rechage_vip_rose, container, false);
        // The unbinder is kept so onDestroyView can clear the bound views and their listeners.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTransaction payFragmentTransaction = getChildFragmentManager().beginTransaction();
        // After recreation the child FragmentManager has already restored the list fragment.
        // Looking it up first prevents adding a second one.
        payFragment = (RechargeFragment) getChildFragmentManager().findFragmentById(R.id.fl_recharge_list);
        if (payFragment == null) {
            payFragment = RechargeFragment.newInstance(1);
            payFragmentTransaction.add(R.id.fl_recharge_list, payFragment);
            payFragmentTransaction.commit();
        }
        // Runs on both paths, so a restored fragment also reports to this dialog instance.
        payFragment.setRechargeView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // After this the view fields are null, which is why onPaySuccess, onRoseListLoaded and
            // updateRechargeButton check their views for null.
            unbinder.unbind();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window are both checked for null. Width MATCH_PARENT, height
        // WRAP_CONTENT and gravity BOTTOM make the window full-width and pin it to the bottom edge
        // of the screen.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    /**
     * Maps the model code to a module code through AnalyticsParams. reportPayClick passes the
     * result as PayRouter.open's fourth argument.
     */
    public final int getPayChannel() {
        return AnalyticsParams.getModule(getModel());
    }

    public final int getModel() {
        // Defaults to 1 both when there are no arguments and when they hold no "model" entry.
        int model = 1;
        Bundle arguments = getArguments();
        if (arguments != null) {
            model = arguments.getInt("model", 1);
        }
        return model;
    }

    @Override
    public void reportPayClick() {
        // A non-empty "args" string from show is sent as is. Otherwise a "from" entry is built
        // from the model; for example, model 1 uses AnalyticsParams.getFrom(1).
        String args = "";
        if (getArguments() != null) {
            args = getArguments().getString("args");
        }
        if (TextUtils.isEmpty(args)) {
            ParamsBuilder paramsBuilder = AnalyticsParams.newBuilder();
            paramsBuilder.put("from", AnalyticsParams.getFrom(getModel()));
            args = paramsBuilder.build().toString();
        }
        PayRouter.open(requireContext(), "pay", -1L, getPayChannel(), 0, "", args);
    }

    @Override
    public void setPayEnabled(boolean show) {
        // Sets the recharge button and both channel rows directly, bypassing the price-and-channel
        // rule until updateRechargeButton next runs.
        mTvRecharge.setEnabled(show);
        mPayAli.setEnabled(show);
        mPayWechat.setEnabled(show);
    }

    @Override
    public void onPaySuccess(int balance) {
        if (mTvRoseNum != null) {
            mTvRoseNum.setText(String.valueOf(balance));
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Paying needs both a chosen channel and the fragment. With no channel chosen, even an
            // enabled button does nothing.
            case R.id.tv_recharge_num:
                // 充值
                if (!TextUtils.isEmpty(payChannel) && payFragment != null) {
                    payFragment.pay(payChannel);
                }
                break;
            // Selecting one channel deselects the other, so only one row shows the selected state
            // at a time.
            case R.id.fl_pay_wechat:
                // 微信支付
                mPayWechat.setSelected(true);
                mPayAli.setSelected(false);
                payChannel = "wx";
                channelSelected = true;
                updateRechargeButton();
                break;
            case R.id.fl_pay_ali:
                // 支付宝支付
                mPayWechat.setSelected(false);
                mPayAli.setSelected(true);
                payChannel = "alipay";
                channelSelected = true;
                updateRechargeButton();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    public void onRoseListLoaded(RoseListBean listBean) {
        if (mTvRoseNum != null) {
            mTvRoseNum.setText(String.valueOf(listBean.rose_balance));
        }
    }

    @Override
    public void onPriceSelected(RoseVipBean info) {
        // A null selection clears hasPriceInfo. For example, a chosen price plus a tapped channel
        // gives true && true and the button is enabled; a later null price gives false and
        // disables it.
        hasPriceInfo = (info != null);
        updateRechargeButton();
    }

    public final void updateRechargeButton() {
        // Checked for null because the views are cleared after onDestroyView.
        if (mTvRecharge != null) {
            mTvRecharge.setEnabled(hasPriceInfo && channelSelected);
        }
    }

}
