package app.chat.dialog;

import android.content.Context;

import cn.lannenia.maybe.dialog.BaseDialog;

/** Confirm/cancel dialog reporting to a {@link DialogClickListener}. */
public class ConfirmDialog extends BaseDialog {
    private DialogClickListener listener;

    public ConfirmDialog(Context context) {
        this(context, null);
    }

    public ConfirmDialog(Context context, DialogClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setDialogClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    /** Same as {@link #setDialogClickListener(DialogClickListener)}. */
    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirmClick() {
        if (listener != null) {
            listener.onConfirm((Object) null);
        }
    }

    @Override
    protected void onCancelClick() {
        if (listener != null) {
            listener.onCancel(false);
        }
    }
}
