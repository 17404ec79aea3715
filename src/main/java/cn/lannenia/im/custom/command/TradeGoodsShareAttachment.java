/*
 * Shares a trade item by its id and type string, both readable through getters.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * A shared trade item.
 */
public class TradeGoodsShareAttachment extends CommandBean {

    /**
     * trade_id is a boxed Long, so getTradeId returns null when it was never set.
     */
    public Long trade_id;
    public String trade_type_str;

    public Long getTradeId() {
        return trade_id;
    }

    public String getTradeTypeStr() {
        return trade_type_str;
    }

    public TradeGoodsShareAttachment() {
        super(ChatConstant.TRADE_GOODS_SHARE);
    }
}
