/*
 * Styles one TextView as the popup's whole content. showWarning sets the attachment's text, drops
 * the popup below the anchor and schedules the popup's own dismissal, so every warning reuses one
 * popup and one timer.
 */
package app.core.main.dialog.warning;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.lannenia.im.custom.command.AVChatWarningAttachment;

/**
 * A content warning of a call, shown for a few seconds under an anchor view of the call screen.
 */
public class WarningDialog extends PopupWindow {
    private static final long SHOW_MILLIS = 3000L;
    public final TextView textView;
    private final Runnable hide = this::dismiss;

    public WarningDialog(Activity activity) {
        super(new TextView(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView = (TextView) getContentView();
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0xCCFF4F4F);
        // The padding is 10 dp turned into pixels by the screen density; for example, a density of
        // 3.0 gives 30 px on each side.
        int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        setOutsideTouchable(true);
    }

    public void showWarning(View anchor, AVChatWarningAttachment attachment) {
        textView.setText(attachment.text);
        showAsDropDown(anchor);
        // Removing the pending hide first restarts the 3-second timer, so a second warning gets
        // its full time on screen.
        textView.removeCallbacks(hide);
        textView.postDelayed(hide, SHOW_MILLIS);
    }
}
