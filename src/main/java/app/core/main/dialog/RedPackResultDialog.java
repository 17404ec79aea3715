package app.core.main.dialog;

import android.app.Activity;

import app.core.main.event.RedPackShowEvent;

import cn.lannenia.rose.R;

/**
 * What an opened red pack gave: its icon and result text. outsideCancelable lets a touch outside
 * close it.
 */
public class RedPackResultDialog extends NoticeDialog {

    public RedPackResultDialog(Activity activity) {
        super(activity);
    }

    public void show(RedPackShowEvent.RedPack redPack, String source, boolean outsideCancelable) {
        setTexts(redPack.title, redPack.result);
        setImage(redPack.icon);
        setCanceledOutside(outsideCancelable);
        setConfirm(getContext().getString(R.string.ok), null);
        show();
    }
}
