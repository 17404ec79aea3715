/*
 * Carries a paid-message payout as public fields with matching read-only getters; the no-argument
 * constructor passes ChatConstant.TAKE_PAY_MSG to CommandBean.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * A paid message was taken: money earned by the receiver.
 */
public class ChatTakePayMsgAttachment extends CommandBean {

    public String to;
    public String msg_id;
    /**
     * money is kept as the string received, not a number, so no parsing or rounding happens here.
     */
    public String money;
    public String icon;
    public int red_pack_msg_cnt;
    public int per_red_pack_msg_cnt;

    public String getTo() {
        return to;
    }

    public String getMsgId() {
        return msg_id;
    }

    public String getMoney() {
        return money;
    }

    public String getIcon() {
        return icon;
    }

    public int getRedPackMsgCnt() {
        return red_pack_msg_cnt;
    }

    public int getPerRedPackMsgCnt() {
        return per_red_pack_msg_cnt;
    }

    public ChatTakePayMsgAttachment() {
        super(ChatConstant.TAKE_PAY_MSG);
    }
}
