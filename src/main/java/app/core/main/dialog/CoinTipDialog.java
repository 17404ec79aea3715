package app.core.main.dialog;

import android.app.Activity;

import cn.lannenia.rose.R;

/**
 * The one-time coin guide: the user info's coin_guide_tip.
 */
public class CoinTipDialog extends NoticeDialog {

    public CoinTipDialog(Activity activity) {
        super(activity);
    }

    public void show(String tip) {
        setTexts(null, tip);
        setConfirm(getContext().getString(R.string.ok), null);
        show();
    }
}
