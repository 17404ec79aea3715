package app.core.main.dialog;

import android.content.Context;

import cn.lannenia.rose.dialog.BaseDialog;
import common.base.widget.dialog.ConfirmListener;
import common.base.widget.dialog.DialogView;

/**
 * The rose screens' confirm dialog: title, message, cancel and confirm of the rose dialog frame
 * ({@link BaseDialog}); subclasses set it up in onInitView and fill it in onBindContent. (The
 * chat screens' app.chat.dialog.ConfirmDialog is the other dialog frame's.)
 */
public class ConfirmDialog extends BaseDialog {
    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public void onInit() {
        onInitView();
    }

    /** Runs once while the dialog is made, before it is shown. */
    public void onInitView() {
    }

    public ConfirmDialog setContentText(CharSequence text) {
        setMessageText(text);
        return this;
    }

    public ConfirmDialog setConfirmListener(ConfirmListener listener) {
        setListener(listener);
        return this;
    }

    @Override
    public int getBodyLayoutId() {
        return 0;
    }

    @Override
    public void onBindContent(DialogView dialogView) {
    }

    /** The message under the title (the rose chat's form). */
    public void setMessage(CharSequence text) {
        setMessageText(text);
    }
}
