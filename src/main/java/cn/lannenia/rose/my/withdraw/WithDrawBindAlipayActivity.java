/*
 * Collects an Alipay account, real name and ID number, validates them in order, and sends them
 * through BindPresenter.bindAccount. On success it posts WithDrawBoundEvent so the withdrawal
 * screen reloads and shows Alipay as bound. The screen closes after both success and error.
 */
package cn.lannenia.rose.my.withdraw;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import lib.core.common.Validator;
import app.core.common.toast.ToastUtil;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiError;
import lib.core.app.event.WithDrawBoundEvent;
import lib.core.app.mine.wallet.LinkTextUtils;
import lib.core.app.mine.wallet.presenter.BindPresenter;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.rose.R;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.greenrobot.eventbus.EventBus;

/**
 * WithDrawActivity navigates to this path when the Alipay row is tapped while unbound.
 */
@Route(path = "/wallet/with_draw/bind_alipay")
public class WithDrawBindAlipayActivity extends BaseActivity {
    public TextView mTvTitle;
    public EditText mEtAlipayAccount;
    public EditText mEtRealName;
    public EditText mEtIdCard;

    public BindPresenter bindPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_bind_alipay);
        ButterKnife.bind(this);
        bindPresenter = new BindPresenter(this);

        mTvTitle.setText("设置支付宝账户");
        TextView topTipTv = findViewById(R.id.tv_top_tip);
        // The top tip comes from a string resource and is rendered by LinkTextUtils.setLinkText.
        LinkTextUtils.setLinkText(topTipTv, getString(R.string.string_with_draw_top_tip));
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    /**
     * Checks stop at the first failure with a toast, in this order: account non-empty, then mobile
     * or email; name non-empty, then at least two characters and isValidName; ID non-empty, then
     * isValidIdCard. For example, a one-character name fails the length check before isValidName
     * runs.
     */
    public final void submit() {
        String alipayAccount = mEtAlipayAccount.getText().toString().trim();
        if (TextUtils.isEmpty(alipayAccount)) {
            ToastUtil.show(mContext, "请输入支付宝账户");
            return;
        }
        // The account passes if it looks like either a mobile number or an email address.
        boolean isAccountCheckPass = Validator.isMobile(alipayAccount) || Validator.isEmail(alipayAccount);
        if (!isAccountCheckPass) {
            ToastUtil.show(mContext, "请输入正确的支付宝账户");
            return;
        }

        String realName = mEtRealName.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.show(mContext, "请输入姓名");
            return;
        }
        if (realName.length() < 2 || !Validator.isValidName(realName)) {
            ToastUtil.show(mContext, "请输入正确的姓名");
            return;
        }

        String cardId = mEtIdCard.getText().toString().trim();
        if (TextUtils.isEmpty(cardId)) {
            ToastUtil.show(mContext, "请输入身份证号");
            return;
        }
        if (!Validator.isValidIdCard(cardId)) {
            ToastUtil.show(mContext, "请输入正确的身份证号");
            return;
        }

        bindAlipay(alipayAccount, realName, cardId);
    }

    /**
     * The auth-code argument is empty because Alipay binding uses no WeChat authorization.
     */
    public final void bindAlipay(String account, String name, String cardId) {
        // 参数依次为：账户、身份证号、姓名、微信授权码
        bindPresenter.bindAccount(account, cardId, name, "", new ApiCallback<String>() {
            @Override
            public void onSuccess(String privateInfo) {
                ToastUtil.show(mContext, "设置成功");
                // 通知刷新绑定状态
                EventBus.getDefault().post(new WithDrawBoundEvent());
                finish();
            }

            @Override
            public void onError(ApiError apiError) {
                ToastUtil.show(mContext, TextUtils.concat("设置失败：", apiError.getMessage(), " 请重试").toString());
                // The screen closes on error too, so a retry means reopening it from the
                // withdrawal screen.
                finish();
            }
        });
    }

}
