package common.base.widget.dialog;

import android.widget.TextView;

/** A built dialog: its title and message views. */
public interface DialogView {
    void setTitle(int resId);

    void setTitle(CharSequence title);

    TextView getTitleView();

    TextView getMessageView();

    /** The body text view (the message view unless a dialog says otherwise). */
    default TextView getContentView() {
        return getMessageView();
    }
}
