package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

import java.util.List;

/**
 * The first-charge rewards to choose from: a title, a text and the items; choosing one opens its
 * scheme.
 */
public class FirstChargeRewardSelectAttachment extends CommandBean {

    public String title;
    public String content;
    public List<Item> items;

    public FirstChargeRewardSelectAttachment() {
        super(ChatConstant.CHARGE_REWARD_REMIND);
    }

    /** One reward to choose. */
    public static class Item {
        public String name;
        public String icon;
        public String scheme_url;
    }
}
