package cn.lannenia.maybe.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

/**
 * A text to edit under a title. Confirm hands the text to the {@link DialogCallback}, which closes
 * the dialog when it takes the text (the dialog stays open otherwise); cancel and the close mark
 * close it. The callback hears {@link DialogCallback#onDismiss()} when it has closed.
 */
public class CommonEditDialog extends BaseDialog {
    public final EditText editView;
    protected DialogCallback callback;

    public CommonEditDialog(Context context, DialogCallback callback) {
        super(context);
        this.callback = callback;
        editView = new EditText(context);
        setCustomView(editView);
        setAutoDismiss(false);
        super.setOnDismissListener(d -> {
            if (this.callback != null) {
                this.callback.onDismiss();
            }
        });
    }

    public EditText getEditView() {
        return editView;
    }

    public void setMultiLine(boolean multiLine) {
        editView.setSingleLine(!multiLine);
    }

    public void setMaxLength(int maxLength) {
        editView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /** The text to start from, with the cursor at its end. */
    public void setEditText(String text) {
        editView.setText(text);
        editView.setSelection(editView.getText().length());
    }

    @Override
    protected void onConfirmClick() {
        if (callback != null) {
            callback.onConfirm(editView.getText().toString());
        }
    }

    @Override
    protected void onCancelClick() {
        if (callback != null) {
            callback.onCancel(false);
        }
        dismiss();
    }

    @Override
    protected void onCloseClick() {
        if (callback != null) {
            callback.onCancel(true);
        }
    }
}
