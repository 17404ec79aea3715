package cn.lannenia.maybe.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

/**
 * A titled message dialog with a custom view slot and cancel/confirm buttons. The setters fill it
 * before {@link #showDialog()}; clicks go to {@link #onConfirmClick()} / {@link #onCancelClick()},
 * after which it closes unless {@link #setAutoDismiss auto-dismiss} is off.
 */
public abstract class BaseDialog extends AppCompatDialog {
    public final TextView tvTitle;
    public final TextView tvContent;
    public final FrameLayout customContainer;
    public final TextView tvCancel;
    public final TextView tvConfirm;
    public boolean autoDismiss = true;

    public BaseDialog(Context context) {
        super(context);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(20);
        root.setPadding(pad, pad, pad, pad);
        tvTitle = addText(root, 18);
        tvTitle.setVisibility(View.GONE);
        tvContent = addText(root, 15);
        tvContent.setVisibility(View.GONE);
        customContainer = new FrameLayout(context);
        root.addView(customContainer);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons);
        tvCancel = addText(buttons, 16);
        tvCancel.setText(android.R.string.cancel);
        tvConfirm = addText(buttons, 16);
        tvConfirm.setText(android.R.string.ok);
        tvCancel.setOnClickListener(v -> {
            onCancelClick();
            if (autoDismiss) {
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(v -> {
            onConfirmClick();
            if (confirmCallback != null) {
                confirmCallback.onConfirm(getResult());
            }
            if (autoDismiss) {
                dismiss();
            }
        });
        setContentView(root, new ViewGroup.LayoutParams(dp(280), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView addText(LinearLayout parent, int sp) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, dp(8), 0, dp(8));
        parent.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        tv.setLayoutParams(parent.getOrientation() == LinearLayout.VERTICAL
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return tv;
    }

    private int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }

    protected abstract void onConfirmClick();

    protected abstract void onCancelClick();

    public void setTitleText(CharSequence title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    public void setContentText(CharSequence content) {
        tvContent.setText(content);
        tvContent.setVisibility(View.VISIBLE);
    }

    public void setMessageText(CharSequence message) {
        setContentText(message);
    }

    public void setMessage(CharSequence message) {
        setMessageText(message);
    }

    public void setMessageSize(float sp) {
        setContentTextSize(sp);
    }

    public void setMessageColor(int colorRes) {
        setContentTextColor(colorRes);
    }

    public void setContentTextSize(float sp) {
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /** Content colour from a colour resource. */
    public void setContentTextColor(int colorRes) {
        tvContent.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setConfirmText(CharSequence text) {
        tvConfirm.setText(text);
    }

    public void setCancelText(CharSequence text) {
        tvCancel.setText(text);
    }

    public void setCancelShown(boolean shown) {
        tvCancel.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void setCancelVisible(boolean visible) {
        setCancelShown(visible);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /** False: neither Back nor a touch outside closes it. */
    public void setDismissible(boolean dismissible) {
        setCancelable(dismissible);
    }

    public void setCancelableOnBack(boolean cancelable) {
        setCancelable(cancelable);
    }

    /** Same as {@link #setCanceledOutside(boolean)}. */
    public void setCancelOutside(boolean cancel) {
        setCanceledOutside(cancel);
    }

    /** Same as {@link #setConfirmText(CharSequence)}. */
    public void setButtonText(CharSequence text) {
        setConfirmText(text);
    }

    public void setCanceledOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setCustomView(View view) {
        customContainer.removeAllViews();
        customContainer.addView(view);
    }

    public void setCustomViewVisible(boolean visible) {
        customContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showDialog() {
        show();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        setTitleText(title);
    }

    // ---- the short setter names of the voice room's dialogs
    public void title(CharSequence title) {
        setTitleText(title);
    }

    public void subTitle(CharSequence text) {
        setContentText(text);
    }

    public void cancelButtonVisible(boolean visible) {
        setCancelVisible(visible);
    }

    public void confirmStr(CharSequence text) {
        setConfirmText(text);
    }

    public void cancelStr(CharSequence text) {
        setCancelText(text);
    }

    /** Highlights confirm (false) or cancel (true). */
    public void inverseBackgroundColor(boolean inverse) {
        int accent = ContextCompat.getColor(getContext(), cn.lannenia.rose.R.color.color_ff4a5e);
        tvConfirm.setTextColor(inverse ? Color.GRAY : accent);
        tvCancel.setTextColor(inverse ? accent : Color.GRAY);
    }

    /** True: confirm on the left, cancel on the right. */
    public void reverseButtons(boolean reverse) {
        ViewGroup buttons = (ViewGroup) tvConfirm.getParent();
        buttons.removeView(reverse ? tvConfirm : tvCancel);
        buttons.addView(reverse ? tvConfirm : tvCancel, 0);
    }
    // ---- end the short setter names of the voice room's dialogs

    public void setTitleVisible(boolean visible) {
        tvTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setContent(CharSequence content) {
        setContentText(content);
    }

    /** True: only the confirm button. */
    public void setSingleButton(boolean single) {
        setCancelShown(!single);
    }

    public void setBackCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setOutsideCancelable(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    /** Button clicks; dialogs that report them (ConfirmDialog) keep the listener. */
    /** Same as setClickListener. */
    public void setListener(app.chat.dialog.DialogClickListener listener) {
        setClickListener(listener);
    }

    public void setClickListener(app.chat.dialog.DialogClickListener listener) {
    }

    /** Centres the message text (it is centred already). */
    public void setMessageCentered(boolean centered) {
        tvContent.setGravity(centered ? Gravity.CENTER : Gravity.START);
    }

    public void setCancelButtonVisible(boolean visible) {
        setCancelShown(visible);
    }

    /** Only the confirm button. */
    public void setSingleButtonMode(boolean single) {
        setCancelShown(!single);
    }

    /** Told of the confirm button with the dialog's result. */
    public app.chat.dialog.ConfirmCallback confirmCallback;

    public void setCallback(app.chat.dialog.ConfirmCallback callback) {
        confirmCallback = callback;
    }

    /** What the confirm button hands to the callback; true (confirmed) by default. */
    public Object getResult() {
        return Boolean.TRUE;
    }

    public void setTextSize(int sp) {
        setContentTextSize(sp);
    }

    public void setTextColor(int colorRes) {
        setContentTextColor(colorRes);
    }

    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    // ---- the tip dialog's forms (EditUserInfoActivity) ----

    /** The close mark at the top, made by the first {@link #showClose(boolean)}. */
    public TextView tvClose;

    /** Title colour from a colour resource. */
    public void setTitleColor(int colorRes) {
        tvTitle.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setContentBold(boolean bold) {
        tvContent.setTypeface(null, bold ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
    }

    public void setContentSize(int sp) {
        setContentTextSize(sp);
    }

    public void setContentColor(int colorRes) {
        setContentTextColor(colorRes);
    }

    public void showCancel(boolean show) {
        setCancelShown(show);
    }

    /** Shows or hides a close mark above the title; a click calls {@link #onCloseClick()} and closes. */
    public void showClose(boolean show) {
        if (tvClose == null) {
            tvClose = new TextView(getContext());
            tvClose.setText("\u00d7");
            tvClose.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tvClose.setGravity(Gravity.END);
            tvClose.setOnClickListener(v -> {
                onCloseClick();
                dismiss();
            });
            ((ViewGroup) tvTitle.getParent()).addView(tvClose, 0, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        tvClose.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The close mark was clicked; by default the same as cancel. */
    protected void onCloseClick() {
        onCancelClick();
    }

    // ---- end the tip dialog's forms

    // ---- property forms (title, message, positiveText) of the quick-match tips ----

    public CharSequence getTitle() {
        return tvTitle.getText();
    }

    public CharSequence getMessage() {
        return tvContent.getText();
    }

    public CharSequence getPositiveText() {
        return tvConfirm.getText();
    }

    public void setPositiveText(CharSequence text) {
        setConfirmText(text);
    }

    // ---- the pickers' appearance (CommonSelectDialog, SelectDateDialog, as EditUserInfoActivity sets it) ----

    public void setWindowSize(int width, int height) {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(width, height);
        }
    }

    public void setShowAtBottom(boolean bottom) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(bottom ? Gravity.BOTTOM : Gravity.CENTER);
        }
    }

    /** The title has no icon here. */
    public void showTitleIcon(boolean show) {
    }

    /** Title and content margins left, top, right, bottom in px; an empty array keeps the defaults. */
    public void setTitleMargins(int[] margins) {
        setMargins(tvTitle, margins);
    }

    public void setContentMargins(int[] margins) {
        setMargins(tvContent, margins);
    }

    private static void setMargins(View view, int[] margins) {
        if (margins != null && margins.length == 4 && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(margins[0], margins[1], margins[2], margins[3]);
        }
    }
}
