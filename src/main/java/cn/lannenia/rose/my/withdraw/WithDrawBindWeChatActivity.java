/*
 * Binds a WeChat withdrawal account: the user authorizes in the WeChat app, then enters a real
 * name and ID number and submits. Tapping the auth row sends a SendAuth request with state
 * wx_with_draw. The result arrives as a WeChatAuthEvent on EventBus, and only events with that
 * state store their code in authCode. submit validates the name, the ID and the presence of
 * authCode, then calls BindPresenter.bindAccount with an empty account. Success posts
 * WithDrawBoundEvent for the withdrawal screen to reload, and the screen closes after both success
 * and error.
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
import lib.core.app.event.WeChatAuthEvent;
import lib.core.app.event.WithDrawBoundEvent;
import lib.core.app.mine.wallet.LinkTextUtils;
import lib.core.app.mine.wallet.presenter.BindPresenter;
import lib.core.app.config.WxConfig;

import androidx.core.content.ContextCompat;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.rose.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/wallet/with_draw/bind_wx")
public class WithDrawBindWeChatActivity extends BaseActivity {
    public TextView mTvTitle;
    public EditText mEtRealName;
    public EditText mEtIdCard;
    public TextView mTvToAuth;

    /**
     * An empty value means not yet authorized. It blocks submit and lets the auth row send a
     * request.
     */
    public String authCode = "";

    public BindPresenter bindPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_bind_wechat);
        ButterKnife.bind(this);
        // Required to receive WeChatAuthEvent; it is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        bindPresenter = new BindPresenter(this);

        mTvTitle.setText("设置微信账户");
        TextView topTipTv = findViewById(R.id.tv_top_tip);
        LinkTextUtils.setLinkText(topTipTv, getString(R.string.string_with_draw_top_tip));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXAuthEvent(WeChatAuthEvent event) {
        // The state filter ignores auth results from other flows that post the same event type.
        if (TextUtils.equals(event.state, "wx_with_draw")) {
            authCode = event.code;

            // authCode is assigned before this check, so an event with an empty code clears any
            // earlier code but leaves the row's label unchanged.
            if (!TextUtils.isEmpty(authCode)) {
                mTvToAuth.setText("已授权");
                mTvToAuth.setTextColor(ContextCompat.getColor(mContext, R.color.colorAppTheme));
                mTvToAuth.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.tv_to_auth:
                // Once a code is stored, further taps on the auth row do nothing.
                if (!TextUtils.isEmpty(authCode)) {
                    return;
                }

                // The API is created with signature checking on. The app is registered and the
                // request is sent only when WeChat is installed; otherwise a toast is shown.
                IWXAPI wxapi = WXAPIFactory.createWXAPI(this, WxConfig.getAppId(), true);
                if (wxapi.isWXAppInstalled()) {
                    wxapi.registerApp(WxConfig.getAppId());

                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wx_with_draw";
                    wxapi.sendReq(req);
                } else {
                    ToastUtil.showRes(this, R.string.string_wechat_is_uninstalled);
                }

                break;
        }
    }

    public final void submit() {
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

        // Authorization is checked last, after the name and ID pass validation.
        if (TextUtils.isEmpty(authCode)) {
            ToastUtil.show(mContext, "请去微信完成授权");
            return;
        }

        bindWeChat(authCode, realName, cardId);
    }

    public final void bindWeChat(String code, String name, String cardId) {
        // 参数依次为：账户、身份证号、姓名、微信授权码
        bindPresenter.bindAccount("", cardId, name, code, new ApiCallback<String>() {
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
                finish();
            }
        });
    }
}
