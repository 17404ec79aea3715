package app.core.main.dialog;

import android.app.Activity;

import cn.lannenia.rose.R;

/**
 * Tells a free-trial user about the free call.
 */
public class FreeTrailDialog extends NoticeDialog {

    public FreeTrailDialog(Activity activity) {
        super(activity);
        setTexts(null, activity.getString(R.string.free_trail_text));
        setConfirm(activity.getString(R.string.ok), null);
    }
}
