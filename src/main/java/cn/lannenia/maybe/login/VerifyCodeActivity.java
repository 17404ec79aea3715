/*
 * Lets the user type an SMS verification code for the phone number passed in the launching
 * intent's "phone" extra, then logs in with phone and code. onCreate checks the number, shows it
 * grouped for reading, starts a 60-second resend countdown and creates the LoginPresenter.
 * Finishing the code input hands phone and code to the presenter, which answers through the
 * LoginView callbacks. The resend button calls the SMS-code endpoint and restarts the countdown on
 * success. The countdown, the request callbacks and the login callbacks all share countDownTimer
 * and the resend button's text and enabled state.
 */
package cn.lannenia.maybe.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.core.common.AppVersionHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiError;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.stat.StatisticsUtils;
import app.core.common.toast.ToastUtil;
import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;
import app.modules.main.binding.WarningDialogBinding;
import app.config.AppConfig;
import app.chat.dialog.ConfirmDialog;
import lib.core.app.event.FinishLoginEvent;
import lib.core.app.login.LoginPresenter;
import lib.core.app.login.LoginView;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.view.verify.VerificationCodeView;
import cn.lannenia.rose.R;

import java.text.MessageFormat;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class VerifyCodeActivity extends BaseActivity implements LoginView {
    /**
     * Created lazily by startCountdown and reused on every restart; set back to null in onDestroy,
     * after which finishCountdown does nothing.
     */
    public CountDownTimer countDownTimer;
    /**
     * Read once in onCreate from the "phone" extra; an empty value finishes the activity before
     * anything else uses it.
     */
    public String phone;
    /**
     * Created only after the phone check passes, so it stays null when onCreate finishes early.
     */
    public LoginPresenter presenter;
    @BindView(R.id.send_tips)
    public TextView mTvSendTips;
    @BindView(R.id.tv_send_verify_code)
    public TextView mTvSendVerifyCode;
    @BindView(R.id.verification_code_view)
    public VerificationCodeView mVerificationCodeView;

    /**
     * Ends the countdown early on the presenter's request; a null timer means it was never started
     * or already torn down, so there is nothing to reset.
     */
    @Override
    public void finishCountdown() {
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer == null) {
            return;
        }
        // The timer is cancelled first so no later tick disables the button again, then onFinish
        // resets the button.
        countDownTimer.cancel();
        countDownTimer.onFinish();
    }

    /**
     * Copies each character of phone into the MessageFormat argument array. For 13812345678 the
     * text reads 138 1234 5678. Characters past the eleventh are dropped, and a shorter number
     * leaves unused placeholders such as {10} in the text as written.
     */
    public void showSentTips() {
        Object[] digits = new Object[this.phone.length()];
        for (int index = 0; index < this.phone.length(); index++) {
            digits[index] = this.phone.charAt(index);
        }
        // Groups the number as 3-4-4 digits
        this.mTvSendTips.setText("验证码已发送到 " + MessageFormat.format("{0}{1}{2} {3}{4}{5}{6} {7}{8}{9}{10}", digits));
    }

    public final void showToast(String message) {
        ToastUtil.show(this.mContext, message, 17);
    }

    /**
     * Restarts the countdown from the full 60 seconds each time; cancelling before start keeps the
     * reused timer from carrying on an earlier run. Each one-second tick disables the resend
     * button and shows whole seconds left by integer division, e.g. 42800 ms remaining shows 42;
     * onFinish turns the button back on.
     */
    public final void startCountdown() {
        if (this.countDownTimer == null) {
            this.countDownTimer = new CountDownTimer(60000L, 1000L) {
                @Override
                public void onFinish() {
                    VerifyCodeActivity.this.mTvSendVerifyCode.setText(R.string.identify_again);
                    VerifyCodeActivity.this.mTvSendVerifyCode.setEnabled(true);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    VerifyCodeActivity.this.mTvSendVerifyCode.setEnabled(false);
                    TextView textView = VerifyCodeActivity.this.mTvSendVerifyCode;
                    textView.setText(VerifyCodeActivity.this.getString(R.string.second_holder, new Object[]{Long.valueOf(millisUntilFinished / 1000)}));
                }
            };
        }
        this.countDownTimer.cancel();
        this.countDownTimer.start();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The bound view fields are used right after setContentView, so they must already be
        // populated when it returns.
        super.onCreate(bundle);
        setContentView(R.layout.activity_verify_code);
        // The lambda reads this.phone only when input finishes, so assigning phone further down in
        // onCreate is in time.
        this.mVerificationCodeView.setInputFinishedListener(code -> submitLogin(this.phone, code));
        this.mVerificationCodeView.setInputType(3);
        this.mVerificationCodeView.setCursorRes(R.drawable.shape_cursor_white);
        this.mVerificationCodeView.setTypeface(AppVersionHelper.getTypeface(this.mContext));
        this.mVerificationCodeView.focusInput();
        this.phone = getIntent().getStringExtra("phone");
        // An empty or missing number ends the screen before the countdown, the presenter and the
        // EventBus registration are set up.
        if (TextUtils.isEmpty(this.phone)) {
            showToast("手机号码不能为空");
            finish();
            return;
        }
        showSentTips();
        showToast("验证码已发送");
        startCountdown();
        this.presenter = new LoginPresenter(this, this);
        // Registered last, and paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Cancelling and clearing the timer stops later ticks from touching the button once the
        // activity is gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    /**
     * Delivered on the main thread; closes this screen whenever a FinishLoginEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishLoginEvent loginFinishEvent) {
        finish();
    }

    /**
     * Both bound clicks arrive here: the back button closes the screen, the send button asks for a
     * fresh code with resend set, and any other id is ignored.
     */
    @OnClick({R.id.btn_back, R.id.tv_send_verify_code})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id != R.id.btn_back) {
            if (id != R.id.tv_send_verify_code) {
                return;
            }
            sendVerifyCode(this.phone, true);
            return;
        }
        finish();
    }

    /**
     * The same -12 and 10 values are passed when onLoginSucceeded reports its login event.
     */
    @Override
    public JSONObject getStatParams() {
        return StatisticsUtils.createStatParams(-12L, 10);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Requests a new SMS code for phone; resend only decides whether success shows the resent
     * toast.
     */
    public final void sendVerifyCode(final String phone, final boolean resend) {
        // The button is disabled while the request is in flight. Any failure, or the countdown's
        // onFinish, turns it back on.
        this.mTvSendVerifyCode.setText(R.string.identify_sending);
        this.mTvSendVerifyCode.setEnabled(false);
        ApiRequest.RequestParamsBuilder requestParamsBuilder = new ApiRequest.RequestParamsBuilder();
        requestParamsBuilder.put("phone", phone);
        requestParamsBuilder.put("type", "sms");
        Map<String, Object> params = requestParamsBuilder.build(this);
        // The response is read as a plain String, and its content is not inspected on success.
        new LifecycleRequestHelper(this, this).subscribe(ApiClient.getInstance().request(ApiPaths.SEND_SMS_CODE, params, new ResponseType(String.class)), new ResponseCallback<String>() {
            @Override
            public void onFailed(ApiError apiError) {
                // A null error shows a toast and turns the button back on.
                if (apiError == null) {
                    VerifyCodeActivity.this.showToast("获取失败: 请重新获取");
                    VerifyCodeActivity.this.mTvSendVerifyCode.setText(R.string.identify_again);
                    VerifyCodeActivity.this.mTvSendVerifyCode.setEnabled(true);
                } else if (apiError.getCode() == 3101) {
                    // First line is the warning text, an optional second line is shown as detail
                    String[] split = apiError.getMessage().split("\n");
                    String detail = null;
                    if (split.length > 1) {
                        detail = split[1];
                    }
                    ConfirmDialog confirmDialog = new ConfirmDialog(VerifyCodeActivity.this.mContext);
                    confirmDialog.setTitleText("警告");
                    confirmDialog.setMessageText(split[0]);
                    confirmDialog.setDismissible(false);
                    WarningDialogBinding binding = WarningDialogBinding.inflate(LayoutInflater.from(VerifyCodeActivity.this.mContext));
                    // The custom view is attached only when a non-empty second line exists; e.g. a
                    // message "A\nB" shows A as the dialog message and B in the custom view, while
                    // "A" alone shows just the message.
                    if (!TextUtils.isEmpty(detail)) {
                        binding.tvMessage.setText(detail);
                        confirmDialog.setCustomView(binding.getRoot());
                    }
                    confirmDialog.showDialog();
                    VerifyCodeActivity.this.mTvSendVerifyCode.setText(R.string.identify_again);
                    VerifyCodeActivity.this.mTvSendVerifyCode.setEnabled(true);
                } else {
                    VerifyCodeActivity.this.showToast("获取失败: " + apiError.getMessage());
                    VerifyCodeActivity.this.mTvSendVerifyCode.setText(R.string.identify_again);
                    VerifyCodeActivity.this.mTvSendVerifyCode.setEnabled(true);
                }
            }

            @Override
            public void onSuccess(String result) {
                // Starting the countdown keeps the button disabled through its ticks until
                // onFinish re-enables it.
                if (resend) {
                    VerifyCodeActivity.this.showToast("已重新发送验证码");
                }
                VerifyCodeActivity.this.startCountdown();
            }
        });
    }

    /**
     * The presenter answers through onLoginSucceeded or onLoginFailed.
     */
    public void submitLogin(String phone, String code) {
        this.presenter.login(this, phone, code);
    }

    @Override
    public void onLoginSucceeded(AccountInfo accountInfo) {
        // Hides the keyboard, reports the login event, stores the account, then returns RESULT_OK
        // (-1) to the caller before closing.
        AppVersionHelper.hideSoftInput(this.mVerificationCodeView);
        StatisticsUtils.reportEvent(this.mContext, "login_suc", -12L, 10, 1, "", "");
        AppConfig.saveAccountInfo(accountInfo, true);
        setResult(-1);
        finish();
    }

    @Override
    public void onLoginFailed(int errorCode, String message) {
        showToast("登录失败：" + message);
        // The code input is cleared for re-entry and the resend button turned back on.
        this.mVerificationCodeView.clearInput();
        this.mTvSendVerifyCode.setText(R.string.identify_again);
        this.mTvSendVerifyCode.setEnabled(true);
    }
}
