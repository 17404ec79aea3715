/*
 * Collects the nickname and sends it in one request bound to this activity's lifecycle, together
 * with the sex and birthday handed over in the intent. The submit button is disabled while the
 * request runs and re-enabled when it completes, whatever the outcome. A reply counts as a
 * registration only when it parses into an account with a non-empty token.
 */
package cn.lannenia.maybe.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import app.config.AppConfig;
import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiError;
import app.core.common.toast.ToastUtil;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.rose.R;

import lib.core.app.login.LoginPresenter;

/**
 * Registration, second step (after {@link RegisterFirstActivity}, whose extras "sex" 1/0 and
 * "birthday" yyyyMMdd it receives): the nickname; the registration goes to the backend's
 * {@link ApiPaths#REGISTER} with sex and birthday, then the account is saved and the user goes on
 * as after a login.
 */
public class RegisterSecondActivity extends BaseActivity {
    public EditText etNickName;
    public TextView tvSubmit;
    private int sex;
    private String birthday;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_second);
        // Without the extra, sex is sent as -1, and a missing birthday is sent as null.
        sex = getIntent().getIntExtra("sex", -1);
        birthday = getIntent().getStringExtra("birthday");
        etNickName = findViewById(R.id.et_nick_name);
        tvSubmit = findViewById(R.id.tv_submit);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        tvSubmit.setOnClickListener(v -> submit());
    }

    private void submit() {
        String nickName = etNickName.getText().toString().trim();
        // Input is trimmed first, so a nickname of only spaces is rejected here without any
        // request.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.show(this, "请输入昵称");
            return;
        }
        // Blocks a second tap from sending a duplicate registration; onComplete turns it back on.
        tvSubmit.setEnabled(false);
        ApiRequest.RequestParamsBuilder params = new ApiRequest.RequestParamsBuilder();
        params.put("nick_name", nickName);
        params.put("sex", sex);
        params.put("birthday", birthday);
        LifecycleRequestHelper.execute(this, ApiClient.getInstance().request(ApiPaths.REGISTER, params.build(this),
                new ResponseType<>(String.class)), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                AccountInfo info = LoginPresenter.parseAccount(data);
                if (info == null || TextUtils.isEmpty(info.token)) {
                    ToastUtil.show(RegisterSecondActivity.this, "注册失败");
                    return;
                }
                // The account is saved before afterLogin runs, then this screen closes; a reply
                // without a token saves nothing and leaves the user here to retry.
                AppConfig.saveAccount(info, true);
                LoginPresenter.afterLogin(RegisterSecondActivity.this);
                finish();
            }

            @Override
            public void onError(ApiError error) {
                // A null error, or one without a message, falls back to the generic failure toast.
                String message = error == null ? "" : error.getMessage();
                ToastUtil.show(RegisterSecondActivity.this, TextUtils.isEmpty(message) ? "注册失败" : message);
            }

            @Override
            public void onComplete() {
                tvSubmit.setEnabled(true);
            }
        });
    }
}
