package cn.lannenia.maybe.dialog;

/**
 * What the common dialogs report: their views are made, confirm (with the dialog's result), cancel
 * (from the close mark or the cancel button). A dialog that only reports cancel without its source
 * (SelectDateDialog) reaches {@link #onCancel(boolean)} with false.
 */
public interface DialogListener extends lib.core.app.dialog.DialogListener {
    void onCancel(boolean fromClose);

    /** The dialog's views exist; the holder gives them out. */
    void onViewCreated(DialogViewHolder holder);

    @Override
    default void onCancel() {
        onCancel(false);
    }
}
