package cn.lannenia.maybe.bean;

/**
 * The texts of a red package dialog and of its record dialog: icon, title, subtitle, content and
 * tip of the closed pack, then the reward title, unit and amount shown once it is opened.
 */
public class CommonRedPackageBean {
    public String icon;
    public String title;
    public String sub_title;
    public String content;
    public String tip;
    public String reward_title;
    public String reward_unit;
    public String reward_amount;

    public CommonRedPackageBean() {
    }

    public CommonRedPackageBean(String icon, String title, String subTitle, String content, String tip,
                                String rewardTitle, String rewardUnit, String rewardAmount) {
        this.icon = icon;
        this.title = title;
        this.sub_title = subTitle;
        this.content = content;
        this.tip = tip;
        this.reward_title = rewardTitle;
        this.reward_unit = rewardUnit;
        this.reward_amount = rewardAmount;
    }
}
