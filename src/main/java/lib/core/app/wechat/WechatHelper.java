package lib.core.app.wechat;

import android.content.Context;

import app.core.common.AppContext;
import app.core.common.toast.ToastUtil;

import cn.lannenia.rose.R;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat login through the WeChat SDK: asks the WeChat app for an auth code; its answer comes back
 * in WXEntryActivity, which posts the WeChatAuthEvent with the request's state. Without the WeChat
 * app it says so.
 */
public class WechatHelper {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final WechatHelper INSTANCE = new WechatHelper();

    public static WechatHelper getInstance() {
        return INSTANCE;
    }

    /** Sends the auth request; {@code state} comes back with the result. */
    public void requestAuth(String state) {
        Context context = AppContext.getContext();
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        if (!api.isWXAppInstalled()) {
            ToastUtil.show(context, R.string.wechat_not_installed);
            return;
        }
        api.registerApp(APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        api.sendReq(req);
    }

    /** Same as {@link #requestAuth(String)}. */
    public void auth(String state) {
        requestAuth(state);
    }
}
