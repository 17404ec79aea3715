/*
 * Phone-number login screen: the user types a phone number, requests an SMS code, and is logged in
 * by LoginPresenter as soon as both fields look complete, or can log in through WeChat instead.
 * updateSubmitState is the hub; each edit in either field and each agreement toggle runs it, and
 * once the number has 11 digits and the code has 4 characters it clicks tv_next itself, so onClick
 * runs without a tap. onClick blocks everything but back until the agreement box is checked. The
 * EventBus registration made in onCreate and dropped in onDestroy carries WeChat auth results,
 * WeChat button visibility and FinishLoginEvent. The presenter reports back through
 * onAccountLoaded and onLoginFailed.
 */
package cn.lannenia.maybe.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.core.common.AppVersionHelper;
import app.core.common.JsonObjectBuilder;
import lib.core.common.PhoneValidator;
import app.core.common.PreferenceUtils;
import app.core.common.UrlHelper;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiError;
import lib.core.common.span.ColorClickableSpan;
import lib.core.common.span.RichTextBuilder;
import app.core.common.stat.EventReporter;
import app.core.common.stat.StatisticsUtils;
import app.core.common.toast.ToastUtil;
import app.config.AppConfig;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;
import lib.core.app.databinding.ActivityLoginPhoneBinding;
import lib.core.app.databinding.DialogWarningContentBinding;
import app.chat.dialog.ConfirmDialog;
import app.chat.dialog.DialogClickListener;
import lib.core.app.event.FinishLoginEvent;
import lib.core.app.event.WeChatAuthEvent;
import lib.core.app.event.WechatLoginVisibleEvent;
import lib.core.app.login.LoginPresenter;
import lib.core.app.login.LoginView;
import app.deeplink.Navigator;
import lib.core.app.watcher.PhoneTextWatcher;
import lib.core.app.wechat.WechatHelper;
import app.core.base.net.lifecycle.LifecycleRequestHelper;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.maybe.MainApplication;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.dialog.BaseDialog;
import cn.lannenia.rose.R;

import com.alibaba.android.arouter.facade.annotation.Route;

import ext.router.core.params.RouteParams;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@Route(path = "/login/login")
public class LoginPhoneActivity extends BaseActivity implements LoginView, View.OnClickListener {
    public ActivityLoginPhoneBinding binding;
    public LoginPresenter presenter;
    /**
     * Set just before the SMS request and cleared in both of its callbacks, so repeated taps on
     * tv_code while a request is in flight send nothing.
     */
    public boolean requesting;// 是否在请求接口
    /**
     * Built lazily by startCountdown and reused afterwards; onDestroy cancels it so no tick
     * touches the views after the screen is gone.
     */
    public CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginPhoneBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        presenter = new LoginPresenter(this, this, binding.loadingView);
        initListener();
        EventReporter.reportShow(activity, -111, 10);
        EventReporter.reportShow(activity, -112, 10);
        EventReporter.reportShow(activity, -300, 10);
        // Registered after initListener, so a pending sticky WechatLoginVisibleEvent is delivered
        // once the views exist and overrides the WeChat button visibility that initAgreement set.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.loadingView.hide();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishLoginEvent closeActivityEvent) {
        finish();
    }

    @Override
    public boolean canSwipeBack() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Every button except back needs the agreement box checked. Confirming the dialog checks
        // it, saves that, and replays the same click so the user needn't tap again, unless
        // setChecked's updateSubmitState has already submitted it.
        AppVersionHelper.hideKeyboard(binding.etPhone);
        if (!binding.cbAgreement.isChecked() && v != binding.btnBack) {
            // 未点击协议时提示
            BaseDialog dialog = new ConfirmDialog(activity, new DialogClickListener() {
                @Override
                public void onConfirm(Object o) {
                    PreferenceUtils.putBoolean("login_agreement_checked", true);
                    binding.cbAgreement.setChecked(true);
                    // tv_next is only selected when both fields are complete.
                    if (!(v == binding.tvNext && binding.tvNext.isSelected())) {
                        v.performClick();
                    }
                }
            });
            dialog.setTitleText("提示");
            dialog.setContentText(getString(R.string.please_choose_first));
            dialog.setContentTextSize(16);
            dialog.setAutoDismiss(true);
            dialog.setCancelText("不同意");
            dialog.setConfirmText("同意");
            dialog.showDialog();
            return;
        }
        switch (v.getId()) {
            case R.id.tv_code:
            case R.id.tv_next:
                // 获取验证码/登录
                boolean isGetCode = v.getId() == R.id.tv_code;
                if (isGetCode) {
                    EventReporter.reportClick(activity, -111, 10);
                } else {
                    EventReporter.reportClick(activity, -112, 10);
                }
                // 手机号
                String pn = binding.etPhone.getText().toString().trim();
                // The input filter lets '-' through, so dashes are removed before the empty and
                // PhoneValidator checks; "138-1234-5678" is checked as "13812345678".
                pn = pn.replaceAll("-", "");
                if (TextUtils.isEmpty(pn)) {
                    showToast("手机号码不能为空");
                    return;
                } else {
                    pn = pn.replaceAll("-", "");
                    if (!PhoneValidator.isValid(pn)) {
                        showToast("请输入正确的手机号");
                        return;
                    }
                }
                if (isGetCode) {
                    if (requesting) {
                        // 请求中不重复请求
                        return;
                    }
                    requesting = true;
                    // The agreement flag is saved on each request, so the box starts checked the
                    // next time this screen opens.
                    PreferenceUtils.putBoolean("login_agreement_checked", true);
                    // 获取验证码
                    ApiRequest.RequestParamsBuilder builder = new ApiRequest.RequestParamsBuilder();
                    builder.put("phone", pn);
                    builder.put("type", "sms");
                    Map<String, Object> params = builder.build(this);
                    LifecycleRequestHelper helper = new LifecycleRequestHelper(this, this);
                    helper.execute(ApiClient.getInstance().request(ApiPaths.SEND_CODE, params,
                            new ResponseType(String.class)), new ResponseCallback<String>() {
                        @Override
                        public void onError(ApiError error) {
                            requesting = false;
                            if (error == null) {
                                showToast("获取失败: 请重新获取");
                            } else {
                                // The error message may hold two lines, and showWarningDialog
                                // splits them.
                                if (error.getCode() == 3101) {
                                    // 3101 特殊提示
                                    showWarningDialog(error.getMessage());
                                } else {
                                    showToast("获取失败: " + error.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onSuccess(String s) {
                            requesting = false;
                            showToast("验证码已发送");
                            // A success restarts the 60-second lockout on tv_code even if a
                            // previous countdown is still running.
                            startCountdown();
                        }
                    });
                } else {
                    // 登录
                    String code = binding.etCode.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        showToast("请输入验证码");
                    } else {
                        PreferenceUtils.putBoolean("login_agreement_checked", true);
                        // The outcome comes back through onAccountLoaded or onLoginFailed.
                        presenter.loginByPhone(this, pn, code);
                    }
                }
                break;
            case R.id.btn_back:
                // 返回
                finish();
                break;
            case R.id.tv_wechat_login:
                // 微信登录
                EventReporter.reportClick(activity, -300, 10);
                // This state string is echoed back in WeChatAuthEvent, and onEvent ignores any
                // auth result that does not carry it.
                WechatHelper.getInstance().requestAuth("WX_STATE_GET_AUTH_PHONE_LOGIN");
                break;
            default:
        }
    }

    /**
     * initAgreement runs before the text watchers exist, and both fields are still empty then, so
     * a setChecked that fires updateSubmitState only toggles the agreement tip and cannot submit.
     */
    private void initListener() {
        binding.btnBack.setOnClickListener(this);
        binding.tvCode.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.tvWechatLogin.setOnClickListener(this);
        // 协议
        initAgreement();
        // 初始化监听
        initInputWatchers();
        // 一键登录 设置返回
        binding.btnBack.setVisibility(isOneKeyLogin() ? View.VISIBLE : View.GONE);
    }

    public final void initAgreement() {
        RichTextBuilder builder = new RichTextBuilder();
        builder.append("我已阅读并同意");
        builder.append("《用户协议》");
        builder.setSpan(new ColorClickableSpan(ContextCompat.getColor(activity, R.color.color_587DFC), true) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                Navigator.navigate("/web/activity", RouteParams.ofUrl(ApiPaths.WebUrl.USER_AGREEMENT));
            }
        });
        builder.append("和");
        builder.append("《个人信息保护政策》");
        builder.setSpan(new ColorClickableSpan(ContextCompat.getColor(activity, R.color.color_587DFC), true) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                Navigator.navigate("/web/activity", RouteParams.ofUrl(ApiPaths.WebUrl.PRIVACY_AGREEMENT));
            }
        });
        binding.tvAgreement.setText(builder.build());
        binding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        // Toggling the box re-runs the submit check, so checking it with both fields already
        // filled logs in straight away.
        binding.cbAgreement.setOnCheckedChangeListener((buttonView, isChecked) -> updateSubmitState());

        // The box starts checked if agreement was saved locally by an earlier confirm, request or
        // login, or if UrlHelper reports it as accepted.
        boolean userAgree = PreferenceUtils.getBoolean("login_agreement_checked") || UrlHelper.isAgreementAccepted();
        binding.cbAgreement.setChecked(userAgree);
        binding.tvWechatLogin.setVisibility(UrlHelper.isWechatLoginEnabled() ? View.VISIBLE : View.GONE);
    }

    public boolean isOneKeyLogin() {
        // true 为一键登录进入
        return getIntent().getBooleanExtra("one_key_login", false);
    }

    public final void initInputWatchers() {
        // The filter rejects a whole inserted chunk if any character in it is not a digit or '-';
        // pasting "138a" inserts nothing, while "138" is kept as is.
        InputFilter ff = (source, start, end, dest, dstart, dend) -> {
            for (int i = 0; i < source.length(); i++) {
                char c = source.charAt(i);
                if (!isPhoneChar(c)) {
                    return "";
                }
            }
            return source;
        };
        // A limit of 13 fits 11 digits plus two dashes, as in "138-1234-5678".
        binding.etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13), ff});

        PhoneTextWatcher tw = new PhoneTextWatcher(binding.etPhone) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Size 16 while the field is empty, where only the hint shows, and 22 once digits
                // are present.
                binding.etPhone.setTextSize(TypedValue.COMPLEX_UNIT_DIP, s.length() == 0 ? 16 : 22);
                updateSubmitState();
            }
        };
        binding.etPhone.addTextChangedListener(tw);
        binding.etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public final boolean isPhoneChar(char c) {
        return (c >= '0' && c <= '9') || c == '-';
    }

    /**
     * The tv_next selection is reset first, so it ends up selected only when this call finds both
     * fields complete. The agreement tip is updated on every call before the early return.
     */
    public final void updateSubmitState() {
        String pn = binding.etPhone.getText().toString().trim();
        pn = pn.replaceAll("-", "");
        String code = binding.etCode.getText().toString().trim();
        binding.tvNext.setSelected(false);
        binding.tvAgreementTip.setVisibility(binding.cbAgreement.isChecked() ? View.GONE : View.VISIBLE);
        // The lengths are only a gate for the automatic submit. The full format check happens in
        // onClick through PhoneValidator.
        if (TextUtils.isEmpty(pn) || pn.length() < 11 || TextUtils.isEmpty(code) || code.length() < 4) {
            // 手机号不合法 或者 验证码不合法 按钮为不可点击
            return;
        }
        binding.tvNext.setSelected(true);
        // The programmatic click goes through onClick, so an unchecked agreement box still brings
        // up the consent dialog instead of logging in.
        binding.tvNext.performClick();
    }

    public final void showToast(String msg) {
        ToastUtil.showWithGravity(MainApplication.getAppContext(), msg, Gravity.CENTER);
    }

    public final void startCountdown() {
        if (countDownTimer == null) {
            // Counts down 60 seconds in 1-second ticks. onTick disables tv_code and shows whole
            // seconds left by integer division, so 59500 ms shows 59. onFinish restores the label
            // and enables the button.
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    binding.tvCode.setEnabled(false);
                    binding.tvCode.setText(getString(R.string.second_holder_again, millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    binding.tvCode.setText(R.string.get_verify_code);
                    binding.tvCode.setEnabled(true);
                }
            };
        }
        // cancel before start makes a repeat call restart from 60 seconds instead of running two
        // countdowns.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    @Override
    public void finishCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // onFinish is called by hand because cancel alone leaves the button disabled with the
            // last seconds label.
            countDownTimer.onFinish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1000 counts as a finished login; any other result is
        // ignored.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            onLoginSuccess();
        }
    }

    /**
     * Shared by the phone, WeChat and activity-result paths: it shows a toast, hands off to
     * LoginPresenter.handleLoginSuccess, and closes the screen.
     */
    public final void onLoginSuccess() {
        showToast("登录成功");
        LoginPresenter.handleLoginSuccess(this);
        finish();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(WechatLoginVisibleEvent event) {
        if (event == null) {
            return;
        }
        // The sticky event is removed once consumed, so a later registration does not apply the
        // same visibility again.
        EventBus.getDefault().removeStickyEvent(event);
        binding.tvWechatLogin.setVisibility(event.visible ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeChatAuthEvent event) {
        if (event == null) {
            return;
        }
        if (TextUtils.equals("WX_STATE_GET_AUTH_PHONE_LOGIN", event.state)) {
            if (TextUtils.isEmpty(event.accessToken) || TextUtils.isEmpty(event.openId)) {
                // An empty message makes onLoginFailed show the bare "登录失败" toast.
                onLoginFailed(0, "");
            } else {
                JsonObjectBuilder builder = JsonObjectBuilder.create();
                builder.put("action_type", "1");
                builder.put("login_type", 1);
                builder.put("access_token", event.accessToken);
                builder.put("openid", event.openId);
                JSONObject object = builder.build();
                presenter.loginByWechat(activity, true, object.toString(), event);
            }
        }
    }

    @Override
    public void onAccountLoaded(AccountInfo info) {
        // The account is saved before onLoginSuccess runs handleLoginSuccess.
        AppConfig.saveAccount(info, true);
        onLoginSuccess();
    }

    @Override
    public void onLoginFailed(int code, String message) {
        binding.loadingView.hide();
        showToast(TextUtils.isEmpty(message) ? "登录失败" : ("登录失败：" + message));
    }

    public final void showWarningDialog(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // "A\nB\nC" shows A as the main text and B in the sub-content view; C is dropped. A
        // single-line message leaves the sub-content view as inflated.
        String[] messageItem = message.split("\n");
        String content2 = null;
        if (messageItem.length > 1) {
            content2 = messageItem[1];
        }
        DialogWarningContentBinding dialogBinding = DialogWarningContentBinding.inflate(getLayoutInflater());
        if (!TextUtils.isEmpty(content2)) {
            dialogBinding.tvSubContent.setText(content2);
        }
        // show dialog
        BaseDialog dialog = new ConfirmDialog(activity);
        dialog.setTitleText("警告");
        dialog.setContentText(messageItem[0]);
        dialog.setContentTextColor(R.color.color_333333);
        dialog.setCancelShown(false);
        dialog.setConfirmText("知道了");
        dialog.setCustomView(dialogBinding.getRoot());
        dialog.showDialog();
    }

    @Override
    public JSONObject getTrackParams() {
        return StatisticsUtils.buildPageParams(-11L, 10);
    }
}
