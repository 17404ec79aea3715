package cn.lannenia.maybe.dialog;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Edits a nickname in one line: {@link #edit} shows the current one, and confirm with a non-blank
 * text (spaces around it dropped) closes the dialog and hands that text to the caller.
 */
public class NickNameEditDialog extends CommonEditDialog {
    private Function1<? super String, Unit> onEdited;

    public NickNameEditDialog(Context context) {
        super(context, null);
        setMultiLine(false);
        callback = new DialogCallback() {
            @Override
            public void onConfirm(Object data) {
                String name = String.valueOf(data).trim();
                if (!name.isEmpty()) {
                    dismiss();
                    if (onEdited != null) {
                        onEdited.invoke(name);
                    }
                }
            }

            @Override
            public void onDismiss() {
            }
        };
    }

    public void edit(String nickName, Function1<? super String, Unit> onEdited) {
        this.onEdited = onEdited;
        setEditText(nickName);
        showDialog();
    }
}
