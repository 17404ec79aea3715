package cn.lannenia.maybe.dialog;

/** A {@link DialogListener} that is also told when the dialog has closed, however it closed. */
public abstract class DialogCallback extends SimpleDialogListener {
    public abstract void onDismiss();
}
