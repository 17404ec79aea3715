/*
 * Runs the phone-number and SMS-code step of login: the phone field is filled from the last saved
 * number, the code request validates and normalizes the number and then calls the verify-code API,
 * and a 60-second countdown locks the request button once the server accepts it. One shared text
 * watcher keeps the presenter's submit state and the clear icon in step with both fields.
 * Submitting validates again, hands the number and code to the presenter and saves the number for
 * next time. The view fields are filled by the generated binding before initViews runs, and
 * onDestroyView stops the timer and the watcher before those views go away.
 */
package cn.lannenia.rose.login;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.rose.R;

import app.core.base.fragment.BaseFragment;
import core.app.common.ClickUtil;
import core.app.common.NetworkUtil;
import core.app.common.PhoneUtil;
import core.app.common.PrefsUtil;
import app.core.common.net.callback.RequestCallback;
import app.core.common.net.error.ApiException;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.ResponseParser;
import app.core.common.toast.ToastUtil;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;

import core.app.feature.login.VerifyCodePresenter;
import core.app.feature.login.VerifyCodeView;

import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.Map;

/**
 * *  verify code input fragment
 * *
 */

public class VerifyCodeFragment extends BaseFragment implements VerifyCodeView {

    public EditText mEditPhone;
    public EditText mEtIdentifyCode;
    public TextView mBtnIdentify;
    public ImageView mIvPhoneClear;

    public VerifyCodePresenter presenter;
    public CodeCountDownTimer countDownTimer;

    /**
     * The layout inflated for this fragment; it must contain every id that the binding and
     * initViews look up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.verify_code_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * The timer is cancelled here so that onTick and onFinish never write to the request button
     * after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mEtIdentifyCode != null) {
            mEtIdentifyCode.removeTextChangedListener(textWatcher);
        }
        if (mEditPhone != null) {
            mEditPhone.removeTextChangedListener(textWatcher);
        }
    }

    /**
     * Expects mEditPhone to be bound already, because it is used before any lookup here. Restoring
     * the saved number calls setText, which fires the watcher, so the clear icon and submit state
     * are right from the start.
     */
    public final void initViews(View view) {

        mEditPhone.addTextChangedListener(textWatcher);
        mEditPhone.setInputType(InputType.TYPE_CLASS_PHONE);

        mEtIdentifyCode = view.findViewById(R.id.et_identify_code);
        mEtIdentifyCode.setInputType(InputType.TYPE_CLASS_PHONE);
        mEtIdentifyCode.addTextChangedListener(textWatcher);
        String lastPhone = PrefsUtil.getString("last_phone_number");
        if (!TextUtils.isEmpty(lastPhone)) {
            mEditPhone.setText(lastPhone);
        }
    }

    /**
     * 登录input监听
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // The watcher is attached to both fields, so an edit in either one re-evaluates the submit
        // state, which is enabled only when both trimmed fields are non-empty.
        @Override
        public void afterTextChanged(Editable s) {
            String mobile = mEditPhone.getText().toString().trim();
            if (presenter != null) {
                presenter.setSubmitEnabled(!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(mEtIdentifyCode.getText().toString().trim()));
            }
            mIvPhoneClear.setVisibility(TextUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);
        }
    };

    public void onViewClicked(View view) {
        view.getContext();
        if (view.getId() == R.id.btn_identify) {
            // Spaces and a "+86" prefix are stripped before validation, so "+86 123 4567 8901"
            // becomes "12345678901".
            String phone = mEditPhone.getText().toString().trim().replaceAll(" ", "").replaceAll("\\+86", "");
            if (!TextUtils.isEmpty(phone)) {
                if (PhoneUtil.isValid(phone)) {
                    // The button is locked and shows a connecting label until showIdentifyResult
                    // or the countdown releases it.
                    mBtnIdentify.setClickable(false);
                    mBtnIdentify.setText(R.string.connect_ing);
                    requestVerifyCode(phone);
                } else {
                    showToast(getString(R.string.number_error));
                    mEditPhone.requestFocus();
                }
            } else {
                showToast(getString(R.string.number_empty));
                mEditPhone.requestFocus();
            }
        }
        if (view.getId() == R.id.iv_phone_clear) {
            mEditPhone.setText("");
        }
    }

    public final void requestVerifyCode(String phone) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        String url = String.format(ApiUrls.REQUEST_VERIFY_CODE, phone);
        Map<String, Object> params = new RequestParams.Builder().build(context);

        HttpClient client = HttpClient.getInstance();
        // Binding to DESTROY_VIEW ends the subscription when the view is destroyed, so neither
        // callback touches released views.
        client.subscribe(client.request(url, params, new ResponseParser(Object.class)).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)), new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object o2) {
                //接口请求成功开启倒计时
                onCodeSent(VerifyCodeFragment.this);
            }

            @Override
            public void onError(ApiException e) {
                dispatchIdentifyResult(VerifyCodeFragment.this, "获取验证码异常，请重试");
            }
        });
    }

    /**
     * Static bridges that let the anonymous callback reach the fragment's instance methods.
     */
    public static void onCodeSent(VerifyCodeFragment verifyCodeFragment) {
        verifyCodeFragment.startCountDown();
    }

    public static void dispatchIdentifyResult(VerifyCodeFragment verifyCodeFragment, Object o2) {
        verifyCodeFragment.showIdentifyResult(o2);
    }

    /**
     * A String is shown as it is. Integer 0 and 1 map to the code-error and code-repeated
     * messages, and other values show nothing. The button is unlocked in every case.
     */
    public final void showIdentifyResult(Object o2) {
        if (o2 instanceof String) {
            showToast((String) o2);
        } else if (o2 instanceof Integer) {
            int code = (Integer) o2;
            if (code == 0) {
                showToast(getString(R.string.code_error));
            } else if (code == 1) {
                showToast(getString(R.string.code_repeated));
            }
        }
        mBtnIdentify.setClickable(true);
        mBtnIdentify.setText(R.string.identify);
    }

    public final void showToast(String str) {
        ToastUtil.show(mContext, str, Gravity.CENTER);
    }

    /**
     * Runs its checks in a fixed order: network, fast-click debounce, empty number, empty code,
     * valid number. The first check that fails returns, and only the network and debounce checks
     * return without a toast.
     */
    public void submitVerification() {
        if (!NetworkUtil.isAvailable(getContext())) {
            return;
        }
        if (ClickUtil.isFastClick()) {
            return;
        }

        String mobile = mEditPhone.getText().toString().trim().replaceAll(" ", "").replaceAll("\\+86", "");
        String code = mEtIdentifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            showToast(getString(R.string.number_empty));
            mEditPhone.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.number_empty));
            mEtIdentifyCode.requestFocus();
            return;
        }

        if (!PhoneUtil.isValid(mobile)) {
            showToast(getString(R.string.number_error));
            mEditPhone.requestFocus();
            return;
        }
        if (presenter != null) {
            presenter.submitCode(mobile, code);
        }
        // The number saved here is the normalized one that initViews restores on the next visit.
        PrefsUtil.putString("last_phone_number", mobile);
    }

    /**
     * 开启倒计时
     */
    public final void startCountDown() {
        // A single timer is reused. Cancelling before start restarts it at the full 60 seconds,
        // even if a countdown is already running.
        if (countDownTimer == null) {
            countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
        }
        countDownTimer.cancel();
        countDownTimer.start();
        mEtIdentifyCode.requestFocus();
    }

    public void setPresenter(VerifyCodePresenter presenter) {
        this.presenter = presenter;
    }

    public class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * The label shows whole seconds left, truncated, so 42500 ms gives 42.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            mBtnIdentify.setClickable(false);
            mBtnIdentify.setEnabled(false);
            mBtnIdentify.setText(getString(R.string.count_down, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mBtnIdentify.setText(R.string.identify);
            mBtnIdentify.setClickable(true);
            mBtnIdentify.setEnabled(true);
        }
    }
}
