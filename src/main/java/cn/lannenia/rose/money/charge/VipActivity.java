/*
 * VIP purchase screen at /me/vip/buy. It switches between a member panel and a non-member panel,
 * hosts a RechargeFragment created with newInstance(2), and acts as its RechargeView. Selecting a
 * plan reports an analytics event when one is configured, then opens the pay-channel dialog, whose
 * choice goes to the fragment's pay method. Payment success switches the page to the member panel,
 * while list loads only update the promotion line.
 */
package cn.lannenia.rose.money.charge;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.core.common.ClickUtil;
import lib.core.common.ColorUtil;
import core.app.common.ParamsBuilder;
import app.core.common.stat.EventReporter;
import app.core.common.report.PayRouter;
import app.core.main.account.AccountUtils;
import app.core.rose.analytics.AnalyticsParams;
import app.core.rose.money.charge.RechargeFragment;
import app.core.rose.money.charge.RechargeView;
import app.pay.PayHelper;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.RoseListBean;
import cn.lannenia.rose.bean.RoseVipBean;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 开通vip
 */
@Route(path = "/me/vip/buy")
public class VipActivity extends BaseActivity implements RechargeView {

    public TextView mTvTitle;
    public NetImageView mIvDesc;
    public NetImageView mIvAvatar;
    public TextView mTvName;
    public LinearLayout mViewVip;
    public LinearLayout mViewNoVip;
    public TextView mTvPromotionDesc;
    public FrameLayout mRostContainer;

    /**
     * Set in initView whether the fragment was restored or newly created; the pay callback reads
     * it through getPayFragment.
     */
    public RechargeFragment payFragment;

    public static RechargeFragment getPayFragment(VipActivity vipActivity) {
        return vipActivity.payFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recharge_vip);
        initView();

    }

    public final void initView() {
        mTvTitle.setText(R.string.str_open_vip_title);
        mIvDesc.load(R.drawable.img_vip_dialog_desc, 0);
        // The first panel choice comes from the cached account VIP flag.
        setVipVisible(AccountUtils.isVip());
        // Reuses a RechargeFragment restored after recreation and re-attaches this activity, so no
        // duplicate is added to the container.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fl_rost_container);
        if (restored instanceof RechargeFragment) {
            payFragment = (RechargeFragment) restored;
            payFragment.setRechargeView(this);
            return;
        }
        FragmentTransaction payFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Created with newInstance(2), whereas RechargeActivity uses 1. setRechargeView runs
        // before the transaction is committed.
        payFragment = RechargeFragment.newInstance(2);
        payFragment.setRechargeView(this);
        payFragmentTransaction.add(R.id.fl_rost_container, payFragment);
        payFragmentTransaction.commit();
    }

    /**
     * Exactly one of the two panels is visible. Name and avatar are filled only for members, and
     * the fallback avatar is chosen by gender, 1 for male and 0 otherwise.
     */
    public void setVipVisible(boolean isVip) {
        mViewVip.setVisibility(isVip ? View.VISIBLE : View.GONE);
        mViewNoVip.setVisibility(isVip ? View.GONE : View.VISIBLE);
        if (isVip) {
            mTvName.setText(AccountUtils.getNickName());
            mIvAvatar.loadAvatar(AccountUtils.getAvatar(), ColorUtil.getDefaultAvatar(AccountUtils.isMale() ? 1 : 0));
        }
    }

    public void onViewClicked(View view) {
        // Taps that come too close together are dropped. Only iv_back has a case, so any other id
        // falls through with no action.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * The balance argument is ignored; any success simply switches the page to the member panel.
     */
    @Override
    public void onPaySuccess(int balance) {
        setVipVisible(true);
    }

    @Override
    public void reportPayClick() {
        ParamsBuilder paramsBuilder = AnalyticsParams.newBuilder();
        // The "from" entry uses source code 5, and the open call passes -2L where RechargeActivity
        // passes -1L.
        paramsBuilder.put("from", AnalyticsParams.getFrom(5));
        PayRouter.open(this, "pay", -2L, 4, 0, "", paramsBuilder.build().toString());
    }

    @Override
    public void setPayEnabled(boolean show) {
        // Ignore
    }

    @Override
    public void onRoseListLoaded(RoseListBean listBean) {
        // Shows the promotion text only when it is non-empty and hides the line otherwise, so
        // stale text is not kept.
        if (mTvPromotionDesc != null) {
            if (!TextUtils.isEmpty(listBean.promotion_desc)) {
                mTvPromotionDesc.setText(listBean.promotion_desc);
                mTvPromotionDesc.setVisibility(View.VISIBLE);
            } else {
                mTvPromotionDesc.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPriceSelected(RoseVipBean listBean) {
        // A null selection does nothing: no event is reported and no dialog opens.
        if (null == listBean) return;
        ParamsBuilder paramsBuilder = AnalyticsParams.newBuilder();
        // The type value joins days and "vip"; for example, days 30 gives "30vip".
        paramsBuilder.put("type", listBean.days + "vip");
        String args = paramsBuilder.build().toString();
        final int source = AnalyticsParams.getEventId(5);
        // An event id of 0 means no event is reported, but the pay dialog still opens.
        if (source != 0) {
            EventReporter.reportEvent(this, source, AnalyticsParams.getModule(5), "", args, "");
        }
        // Code 5 is passed to the dialog. The channel it returns goes to the fragment after a null
        // check.
        PayHelper.showPayDialog(getSupportFragmentManager(), listBean.price_show, 5, new PayHelper.ChannelCallback() {
            @Override
            public void onPay(String pay) {
                if (VipActivity.getPayFragment(VipActivity.this) != null) {
                    VipActivity.getPayFragment(VipActivity.this).pay(pay);
                }
            }
        });
    }
}
