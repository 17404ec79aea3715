package cn.lannenia.maybe.dialog;

import android.app.Activity;

import app.core.main.dialog.NoticeDialog;
import app.deeplink.Navigator;

import cn.lannenia.maybe.bean.FloatDialogBean;
import cn.lannenia.rose.R;

/**
 * The first-charge reward: its picture; the button opens the recharge page.
 */
public class FirstChargeRewardDialog extends NoticeDialog {
    static final String RECHARGE_PATH = "/me/rose/buy";

    public FirstChargeRewardDialog(Activity activity) {
        super(activity);
    }

    public void show(FloatDialogBean.FirstChargeRewardDialog bean) {
        setImage(bean.float_dialog_bg);
        setCancel(getContext().getString(R.string.close), null);
        setConfirm(getContext().getString(R.string.recharge), () -> Navigator.navigate(RECHARGE_PATH));
        show();
    }
}
