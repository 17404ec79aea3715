package app.core.main.dialog;

import android.app.Activity;

import cn.lannenia.maybe.dialog.BaseDialog;
import cn.lannenia.rose.R;

/**
 * Tells the user in a call that the balance runs out: the seconds of call left.
 */
public class DiamondLessDialog extends BaseDialog {
    public final boolean isVideo;

    public DiamondLessDialog(Activity activity, boolean isVideo) {
        super(activity);
        this.isVideo = isVideo;
        setCancelShown(false);
        setConfirmText("知道了");
    }

    /** Shows the dialog with remainTime seconds left. */
    public void showRemain(int remainTime) {
        setMessageText(getContext().getString(R.string.diamond_less_count_down_finish, "金币", remainTime + "s"));
        showDialog();
    }

    @Override
    protected void onConfirmClick() {
    }

    @Override
    protected void onCancelClick() {
    }
}
