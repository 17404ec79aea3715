package common.base.widget.dialog;

import android.widget.TextView;

/** A built dialog: its title and message views. */
public interface DialogView {
    void setTitle(int resId);

    void setTitle(CharSequence title);

    TextView getTitleView();

    TextView getMessageView();
}
