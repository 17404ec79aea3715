package common.base.widget.dialog;

import app.chat.dialog.DialogClickListener;

import lib.core.app.dialog.DialogListener;

/**
 * A dialog listener that only cares about confirm: the dialog's result arrives in
 * {@link #onResult(Object)}, then {@link #onConfirm()} runs. Serves the rose dialogs and the
 * confirm dialog alike.
 */
public abstract class ConfirmListener implements DialogListener, DialogClickListener {
    @Override
    public void onConfirm(Object result) {
        onResult(result);
        onSelected(result);
        onConfirm();
    }

    @Override
    public void onConfirm() {
    }

    public void onResult(Object result) {
    }

    /** The value picked (a picker dialog's shown value), told before onConfirm. */
    public void onSelected(Object value) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onCreated(DialogView dialogView) {
    }
}
