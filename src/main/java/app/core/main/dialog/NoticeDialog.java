package app.core.main.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.dialog.BaseDialog;

/**
 * The form the main screen's notice dialogs share: a title, a text, an optional image and one or
 * two buttons, each running its action before the dialog closes.
 */
public class NoticeDialog extends BaseDialog {
    private Runnable confirmAction;
    private Runnable cancelAction;

    public NoticeDialog(Context context) {
        super(context);
        setCancelShown(false);
    }

    protected void setTexts(CharSequence title, CharSequence content) {
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            setContentText(content);
        }
    }

    /** Shows the image of url above the buttons; an empty url shows none. */
    protected void setImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        NetImageView image = new NetImageView(getContext());
        image.load(url);
        int size = (int) (120 * getContext().getResources().getDisplayMetrics().density);
        image.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        setCustomView(image);
        setCustomViewVisible(true);
    }

    /** The confirm button: its text (empty keeps the default) and what it does. */
    protected void setConfirm(CharSequence text, Runnable action) {
        if (!TextUtils.isEmpty(text)) {
            setConfirmText(text);
        }
        confirmAction = action;
    }

    /** Shows the cancel button with its text and action. */
    protected void setCancel(CharSequence text, Runnable action) {
        setCancelShown(true);
        setCancelText(text);
        cancelAction = action;
    }

    @Override
    protected void onConfirmClick() {
        if (confirmAction != null) {
            confirmAction.run();
        }
    }

    @Override
    protected void onCancelClick() {
        if (cancelAction != null) {
            cancelAction.run();
        }
    }
}
