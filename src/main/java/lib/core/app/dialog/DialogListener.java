package lib.core.app.dialog;

import common.base.widget.dialog.DialogView;

/** What a dialog reports: its view is built, confirm (with the dialog's result), cancel. */
public interface DialogListener {
    /** Nothing by default: RegisterFirstActivity's listener takes only confirm and cancel. */
    default void onCreated(DialogView dialogView) {
    }

    void onConfirm(Object result);

    void onCancel();
}
