/*
 * Rose purchase screen at /me/rose/buy. It shows the current balance, hosts a RechargeFragment in
 * its container and acts as that fragment's RechargeView, receiving list, price, payment and
 * report callbacks. Choosing a price opens a pay-channel dialog, whose callback forwards the
 * chosen channel to the fragment's pay method. A successful payment or a freshly loaded list
 * rewrites the balance text, and the title bar's right text opens the bill screen.
 */
package cn.lannenia.rose.money.charge;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import lib.core.common.ClickUtil;
import core.app.common.ParamsBuilder;
import app.core.common.report.PayRouter;
import app.core.main.account.AccountUtils;
import app.core.rose.analytics.AnalyticsParams;
import app.core.rose.money.charge.RechargeFragment;
import app.core.rose.money.charge.RechargeView;
import app.pay.PayHelper;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.RoseListBean;
import cn.lannenia.rose.bean.RoseVipBean;
import cn.lannenia.rose.money.bill.RoseBillActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/me/rose/buy")
public class RechargeActivity extends BaseActivity implements RechargeView {

    public TextView mTvTitle;
    public TextView mTvRoseNum;
    public FrameLayout mRostContainer;
    public TextView mTvRightTitle;
    public TextView mTvPromotionDesc;

    /**
     * Set in initView on both paths, whether the fragment was restored or newly created. The
     * pay-dialog callback reads it through getPayFragment.
     */
    public RechargeFragment payFragment;

    /**
     * Static accessor used from the anonymous pay callback; it returns the field as it stands.
     */
    public static RechargeFragment getPayFragment(RechargeActivity rechargeActivity) {
        return rechargeActivity.payFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_rechage_rose);
        // ButterKnife.bind fills the view fields and click listeners through
        // RechargeActivity_ViewBinding. It must come after setContentView and before initView
        // reads those fields.
        ButterKnife.bind(this);
        initView();
    }

    public final void initView() {
        mTvTitle.setText(R.string.str_get_rose);
        mTvRightTitle.setText(R.string.str_bill);
        mTvRightTitle.setVisibility(View.VISIBLE);
        // The first balance shown comes from the cached account value; onRoseListLoaded and
        // onPaySuccess later overwrite it.
        mTvRoseNum.setText(String.valueOf(AccountUtils.getRoseBalance()));
        // After recreation the FragmentManager has already restored the fragment into the
        // container. Reusing it and re-attaching this activity as its view avoids adding a second
        // copy.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fl_rost_container);
        if (restored instanceof RechargeFragment) {
            payFragment = (RechargeFragment) restored;
            payFragment.setRechargeView(this);
            return;
        }
        FragmentTransaction payFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Reached only when the container is still empty. setRechargeView is called before the
        // transaction is committed, so the fragment can report to this activity from the start.
        payFragment = RechargeFragment.newInstance(1);
        payFragment.setRechargeView(this);
        payFragmentTransaction.add(R.id.fl_rost_container, payFragment);
        payFragmentTransaction.commit();
    }

    public void onViewClicked(View view) {
        // Drops taps that ClickUtil judges too close to the previous one, on top of the binding's
        // own debouncing.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_title:
                // 账单
                startActivity(new Intent(this, RoseBillActivity.class));
                break;
        }
    }

    @Override
    public void onPaySuccess(int balance) {
        if (mTvRoseNum != null) {
            mTvRoseNum.setText(String.valueOf(balance));
        }
    }

    @Override
    public void reportPayClick() {
        // Builds the analytics string with a "from" entry for source code 7 and passes it as the
        // last argument of PayRouter.open.
        ParamsBuilder paramsBuilder = AnalyticsParams.newBuilder();
        paramsBuilder.put("from", AnalyticsParams.getFrom(7));
        PayRouter.open(this, "pay", -1L, 4, 0, "", paramsBuilder.build().toString());
    }

    @Override
    public void setPayEnabled(boolean show) {
        // Ignore
    }

    @Override
    public void onRoseListLoaded(RoseListBean listBean) {
        if (mTvRoseNum != null) {
            mTvRoseNum.setText(String.valueOf(listBean.rose_balance));
        }

        if (mTvPromotionDesc != null) {
            // The promotion line is shown only when the list carries non-empty text and is set to
            // GONE otherwise, so an earlier promotion does not linger after a reload.
            if (!TextUtils.isEmpty(listBean.promotion_desc)) {
                mTvPromotionDesc.setText(listBean.promotion_desc);
                mTvPromotionDesc.setVisibility(View.VISIBLE);
            } else {
                mTvPromotionDesc.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPriceSelected(RoseVipBean info) {
        // A null selection opens no dialog.
        if (info == null) {
            return;
        }

        // The dialog shows price_show. The channel string it returns is forwarded to the fragment
        // only after the fragment is checked for null.
        PayHelper.showPayDialog(getSupportFragmentManager(),
                info.price_show,
                7,
                new PayHelper.ChannelCallback() {
                    @Override
                    public void onPay(String pay) {
                        if (RechargeActivity.getPayFragment(RechargeActivity.this) != null) {
                            RechargeActivity.getPayFragment(RechargeActivity.this).pay(pay);
                        }
                    }
                });
    }
}
