package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * Local tip: a paid message failed for lack of diamonds.
 */
public class LessDiamondTipAttachment extends CommandBean {

    public String no_diamond_remind_tip;

    public LessDiamondTipAttachment(String no_diamond_remind_tip) {
        this();
        this.no_diamond_remind_tip = no_diamond_remind_tip;
    }

    /** The tip the chat info sends. */
    public LessDiamondTipAttachment(cn.lannenia.im.bean.keep.NoDiamondRemindTip tip) {
        this(tip == null ? null : tip.text);
    }

    @Override
    public String getDesc(boolean isOut) {
        return no_diamond_remind_tip == null ? "" : no_diamond_remind_tip;
    }

    public LessDiamondTipAttachment() {
        super(ChatConstant.LESS_DIAMOND_REMIND_TIP);
    }
}
