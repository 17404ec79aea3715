package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * A recharge coupon was granted: its image and text, and the scheme the button opens.
 */
public class RechargeCouponAttachment extends CommandBean {

    public String title;
    public String content;
    public String icon;
    public String btn_text;
    public String scheme_url;

    public RechargeCouponAttachment() {
        super(ChatConstant.PRODUCT_COUPON);
    }
}
