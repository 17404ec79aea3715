package cn.lannenia.maybe.bean;

import java.util.List;

/**
 * The recharge guides floating on the main screen: the first-charge offer, the first-charge reward
 * and the coupon reward. Any of them may be absent.
 */
public class FloatDialogBean {
    public FirstChargeDialog first_charge_dialog;
    public FirstChargeRewardDialog charge_reward_dialog;
    public CouponRewardDialog coupon_reward_dialog;

    /** The first-charge offer; left_seconds counts down while it is shown. */
    public static class FirstChargeDialog {
        public String dialog_bg;
        public int left_seconds;
        public String float_dialog_bg;
        public String float_dialog_schema;
    }

    public static class FirstChargeRewardDialog {
        public List<FirstChargeRewardItemBean> reward_items;
        public String float_dialog_bg;
    }

    /** One reward of the first charge; the main screen only counts them. */
    public static class FirstChargeRewardItemBean {
    }

    /** The coupon entrance; support_close 1 shows its close button. */
    public static class CouponRewardDialog {
        public String tool_tip_text;
        public String float_dialog_bg;
        public String schema_url;
        public int support_close;
    }
}
