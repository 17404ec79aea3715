/*
 * One PopupWindow wraps a full-width TextView that is reused for every message. show() swaps the
 * text and the current message, reschedules the hide runnable on the view, and opens the popup
 * only if it is closed. The click handler reads the message field at tap time, so it reports
 * whichever message is currently shown. dismiss() cancels the pending hide before closing.
 */
package app.main.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.chat2.BaseChatMessage;

/**
 * A room's pinned ("top") message, shown over the top of the room for max_show_seconds; a tap
 * on it hands its sender to the listener.
 */
public class TopMessageDialog {

    public interface Listener {
        void onClickUser(BaseChatMessage message);
    }

    public final PopupWindow popup;
    public final TextView text;
    public Listener listener;
    public BaseChatMessage message;
    private final Runnable hide = this::dismiss;

    public TopMessageDialog(Context context) {
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.parseColor("#CC472BFF"));
        // 12 dp converted to pixels; for example, a density of 2.0 gives 24 px.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setOnClickListener(v -> {
            if (listener != null && message != null) {
                listener.onClickUser(message);
            }
        });
        popup = new PopupWindow(text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Shows the message (replacing one already shown) and hides it after maxShowSeconds. */
    public void show(View root, BaseChatMessage message, int maxShowSeconds) {
        this.message = message;
        text.setText(message.getNickName() + ": " + message.getMessage());
        // Dropping the earlier timer gives a replacing message its full duration, instead of
        // hiding it at the previous message's deadline.
        text.removeCallbacks(hide);
        if (!popup.isShowing()) {
            popup.showAtLocation(root, Gravity.TOP, 0, 0);
        }
        // Seconds are widened to long before multiplying; for example, 8 becomes 8000 ms.
        text.postDelayed(hide, maxShowSeconds * 1000L);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        text.removeCallbacks(hide);
        popup.dismiss();
    }
}
