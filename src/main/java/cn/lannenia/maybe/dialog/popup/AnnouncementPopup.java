/*
 * Shows a room announcement in a popup window whose only content is a white 13sp text view on a
 * translucent black box, dropped down under an anchor view. The constructor builds and styles that
 * view once, and show() swaps its text on every call but opens the window only while it is closed.
 */
package cn.lannenia.maybe.dialog.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A voice room's announcement, shown below the announcement button; a tap outside closes it. */
public class AnnouncementPopup extends PopupWindow {
    private final Activity activity;
    private final TextView text;

    public AnnouncementPopup(Activity activity) {
        super(new TextView(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        text = (TextView) getContentView();
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setBackgroundColor(0xCC000000);
        // Ten density-independent pixels on each side: at density 3.0 this is 30 px.
        int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        // Long text wraps at three quarters of the screen width, e.g. 810 px on a 1080 px screen.
        text.setMaxWidth(activity.getResources().getDisplayMetrics().widthPixels * 3 / 4);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void show(String announcement, View anchor) {
        text.setText(announcement);
        // The text is set before this check, so a call while the popup is open updates it in place
        // instead of reopening it.
        if (anchor == null || activity.isFinishing() || isShowing()) {
            return;
        }
        showAsDropDown(anchor);
    }
}
