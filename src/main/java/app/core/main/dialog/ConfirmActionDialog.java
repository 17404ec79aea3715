package app.core.main.dialog;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A notice with cancel and confirm; confirm runs the given action.
 */
public class ConfirmActionDialog extends NoticeDialog {

    public ConfirmActionDialog(Activity activity) {
        super(activity);
    }

    public void show(String notice, Function0<Unit> onConfirm) {
        setTexts(null, notice);
        setCancel(getContext().getString(android.R.string.cancel), null);
        setConfirm(null, onConfirm == null ? null : onConfirm::invoke);
        show();
    }
}
