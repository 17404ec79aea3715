package cn.lannenia.maybe.dialog;

import android.content.Context;

/**
 * A title and a message with cancel / confirm buttons (and a close mark if shown). The buttons
 * close it and tell the {@link DialogListener}: confirm, cancel (false) or close (true).
 */
public class CommonTipDialog extends BaseDialog {
    private final DialogListener listener;

    public CommonTipDialog(Context context) {
        this(context, null);
    }

    public CommonTipDialog(Context context, DialogListener listener) {
        super(context);
        this.listener = listener;
    }

    /** Shows it unless it is showing already. */
    public void showPopup() {
        if (!isShowing()) {
            showDialog();
        }
    }

    @Override
    protected void onConfirmClick() {
        if (listener != null) {
            listener.onConfirm(getResult());
        }
    }

    @Override
    protected void onCancelClick() {
        if (listener != null) {
            listener.onCancel(false);
        }
    }

    @Override
    protected void onCloseClick() {
        if (listener != null) {
            listener.onCancel(true);
        }
    }
}
