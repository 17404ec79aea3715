/*
 * A confirm/cancel dialog built on BaseDialog that reports each button to two optional receivers,
 * a DialogClickListener and a ConfirmCallback. Confirm sends true and cancel sends false to the
 * callback's onConfirm and onResult, and then the listener gets onConfirm(null) or
 * onCancel(false). The setters the profile screens call are here too, among them a second message
 * line that is created on first use and placed right under the base content text.
 */
package app.chat.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lannenia.maybe.dialog.BaseDialog;

/** Confirm/cancel dialog reporting to a {@link DialogClickListener}. */
public class ConfirmDialog extends BaseDialog {
    /**
     * The one listener. Every setter below replaces it, so the last one set wins.
     */
    private DialogClickListener listener;

    public ConfirmDialog(Context context) {
        // The cast picks the listener constructor. A bare null would also match the
        // ConfirmCallback constructor and would not compile.
        this(context, (DialogClickListener) null);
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
        // The callback is told before the listener, so a dialog that has both hears the callback
        // first.
        if (callback != null) {
            callback.onConfirm(true);
            callback.onResult(true);
        }
        if (listener != null) {
            // Through the interface's defaults this reaches onConfirm() and then onClick(), unless
            // the listener overrides an earlier form.
            listener.onConfirm((Object) null);
        }
    }

    @Override
    protected void onCancelClick() {
        if (callback != null) {
            callback.onConfirm(false);
            callback.onResult(false);
        }
        if (listener != null) {
            listener.onCancel(false);
        }
    }

    // ---- the profile screens' forms ----
    private ConfirmCallback callback;
    /**
     * Created by subMessage(); it stays null until one of the sub-message setters runs.
     */
    private TextView subMessage;

    /** Both buttons report to the callback: confirm with true, cancel with false. */
    public ConfirmDialog(Context context, ConfirmCallback callback) {
        this(context, (DialogClickListener) null);
        this.callback = callback;
    }

    /** The text line under the title (the message). */
    public void setTipVisible(boolean visible) {
        tvContent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setContentVisible(boolean visible) {
        setTipVisible(visible);
    }

    /**
     * On the first call this creates the row hidden and inserts it just after tvContent in the
     * same parent. If tvContent is child 1, the row becomes child 2. Later calls return the same
     * view.
     */
    private TextView subMessage() {
        if (subMessage == null) {
            subMessage = new TextView(getContext());
            subMessage.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) tvContent.getParent();
            parent.addView(subMessage, parent.indexOfChild(tvContent) + 1);
        }
        return subMessage;
    }

    public void setSubMessage(CharSequence text) {
        subMessage().setText(text);
    }

    public void setSubMessageVisible(boolean visible) {
        subMessage().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSubMessageSize(int sp) {
        subMessage().setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through the dialog's context.
     */
    public void setSubMessageColor(int colorRes) {
        subMessage().setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setMessageSize(int sp) {
        // The float cast calls the base overload rather than this method again.
        setMessageSize((float) sp);
    }

    public void setTitleColor(int colorRes) {
        tvTitle.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setTitleSize(int sp) {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTitleBold(boolean bold) {
        tvTitle.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /** This dialog has no close button: nothing to show or hide. */
    public void setCloseVisible(boolean visible) {
    }

    public void setConfirmVisible(boolean visible) {
        tvConfirm.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The buttons sit apart with no divider line: nothing to show or hide. */
    public void setDividerVisible(boolean visible) {
    }

    public void setConfirmListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public void setOnButtonClickListener(DialogClickListener listener) {
        this.listener = listener;
    }
}
