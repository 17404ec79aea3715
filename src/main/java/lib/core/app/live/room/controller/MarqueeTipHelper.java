package lib.core.app.live.room.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/** The scrolling tip line of the live room: shows a text running across, or nothing. */
public class MarqueeTipHelper {
    public TextView view;

    public void attach(TextView view) {
        this.view = view;
        if (view != null) {
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            view.setMarqueeRepeatLimit(-1);
            view.setSelected(true);
        }
    }

    public void show(CharSequence tip) {
        if (view != null) {
            view.setText(tip);
            view.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        }
    }
}
