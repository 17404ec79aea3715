package lib.core.app.config;

import lib.core.app.wechat.WechatHelper;

/** The WeChat app id the rose login registers with (the one setting, {@link WechatHelper#APP_ID}). */
public class WxConfig {
    public static String getAppId() {
        return WechatHelper.APP_ID;
    }
}
