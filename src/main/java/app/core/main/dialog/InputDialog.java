package app.core.main.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.core.main.widget.input.listener.InputListener;
import cn.lannenia.maybe.dialog.BaseDialogFragment;

/**
 * A one-line text input with a send button. Send hands the text to the listener (blank text is
 * not sent); the dialog stays open until the caller dismisses it (e.g. once the text is accepted),
 * unless dismissOnSend.
 */
public class InputDialog extends BaseDialogFragment {
    public EditText editText;
    public TextView sendView;
    private InputListener listener;
    private boolean dismissOnSend;

    /** Told the text sent. */
    public interface Callback {
        void onSend(String content);
    }

    /** Shows the dialog with the hint; a send hands the text to the callback and closes the dialog. */
    public static InputDialog show(FragmentManager fm, String hint, Callback callback) {
        return showDialog(fm, null, hint, true, callback::onSend);
    }

    /** Shows the dialog with text and hint. */
    public static InputDialog showDialog(FragmentManager fm, String text, String hint, boolean dismissOnSend,
                                         InputListener listener) {
        InputDialog dialog = new InputDialog();
        Bundle args = new Bundle();
        args.putString("text", text);
        args.putString("hint", hint);
        dialog.setArguments(args);
        dialog.listener = listener;
        dialog.dismissOnSend = dismissOnSend;
        dialog.show(fm, InputDialog.class.getName());
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog recreated by the system has lost its listener, so it is closed rather than left unusable.
        if (savedInstanceState != null && listener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        editText = new EditText(inflater.getContext());
        editText.setSingleLine(true);
        if (getArguments() != null) {
            editText.setText(getArguments().getString("text"));
            editText.setHint(getArguments().getString("hint"));
        }
        root.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        sendView = new TextView(inflater.getContext());
        sendView.setText(android.R.string.ok);
        sendView.setPadding(24, 24, 24, 24);
        sendView.setOnClickListener(v -> {
            String text = editText.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            if (listener != null) {
                listener.onInputConfirm(text);
            }
            if (dismissOnSend) {
                dismiss();
            }
        });
        root.addView(sendView);
        return root;
    }
}
