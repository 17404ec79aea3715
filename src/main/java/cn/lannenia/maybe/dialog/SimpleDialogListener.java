package cn.lannenia.maybe.dialog;

/** A {@link DialogListener} that does nothing; callers override what they need. */
public class SimpleDialogListener implements DialogListener {
    @Override
    public void onConfirm(Object data) {
    }

    @Override
    public void onCancel(boolean fromClose) {
    }

    @Override
    public void onViewCreated(DialogViewHolder holder) {
    }
}
