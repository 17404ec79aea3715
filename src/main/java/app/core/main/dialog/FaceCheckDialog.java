package app.core.main.dialog;

import android.app.Activity;

import cn.lannenia.rose.R;

/**
 * The result of the face check the user info carries.
 */
public class FaceCheckDialog extends NoticeDialog {

    public FaceCheckDialog(Activity activity) {
        super(activity);
    }

    public void show(String result) {
        setTexts(null, result);
        setConfirm(getContext().getString(R.string.ok), null);
        show();
    }
}
