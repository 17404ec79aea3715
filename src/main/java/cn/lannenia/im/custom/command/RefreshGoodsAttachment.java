/*
 * A field-less signal that the recharge goods changed; only its ChatConstant.CHARGE_GOODS_REFRESH
 * type carries meaning.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * The recharge goods changed.
 */
public class RefreshGoodsAttachment extends CommandBean {

    public RefreshGoodsAttachment() {
        super(ChatConstant.CHARGE_GOODS_REFRESH);
    }
}
