package cn.lannenia.maybe.dialog;

import android.widget.TextView;

/** The views of a shown dialog that a {@link DialogListener} may adjust. */
public class DialogViewHolder {
    public final TextView titleView;

    public DialogViewHolder(BaseDialog dialog) {
        this.titleView = dialog.tvTitle;
    }
}
