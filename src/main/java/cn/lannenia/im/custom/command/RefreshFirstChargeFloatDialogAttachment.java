package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * The first-charge guide of the main screen changed and is to be fetched again.
 */
public class RefreshFirstChargeFloatDialogAttachment extends CommandBean {

    public RefreshFirstChargeFloatDialogAttachment() {
        super(ChatConstant.REFRESH_COMMON_DIALOG);
    }
}
