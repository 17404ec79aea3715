package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * Asks the app to show its recharge dialogs.
 */
public class ChargeDialogAttachment extends CommandBean {

    public ChargeDialogAttachment() {
        super(ChatConstant.CHARGE_DIALOG);
    }
}
