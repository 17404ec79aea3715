package app.main.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.LinkedList;

import app.chat2.ChatItem;

/**
 * One of a room's two gift banners (slot 1 above slot 2). It plays a queue of gift messages of
 * one series, each for 2 s, then closes and tells its dismiss listener.
 */
public class GiftQueueDialog {
    private static final long SHOW_MILLIS = 2000;

    public interface OnDismissListener {
        void onDismiss();
    }

    public final PopupWindow popup;
    public final TextView text;
    public LinkedList<ChatItem> queue;
    public ChatItem current;
    public OnDismissListener onDismissListener;
    private final Runnable next = () -> refreshQueue(false);

    public GiftQueueDialog(Context context) {
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.parseColor("#99000000"));
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOnDismissListener(() -> {
            current = null;
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
    }

    /** Plays queue in the given slot (1 or 2); a null queue shows nothing. */
    public void show(View root, LinkedList<ChatItem> queue, int slot) {
        if (queue == null || queue.isEmpty()) {
            return;
        }
        this.queue = queue;
        popup.showAtLocation(root, Gravity.START | Gravity.CENTER_VERTICAL, 0, slot == 1 ? -text.getLineHeight() * 3 : 0);
        refreshQueue(false);
    }

    /**
     * Moves on to the next gift of the queue; with restart false and the queue empty, closes.
     * restart true (a gift joined the running series) keeps the current gift up for another 2 s.
     */
    public void refreshQueue(boolean restart) {
        text.removeCallbacks(next);
        if (!restart || current == null) {
            ChatItem item = queue == null ? null : queue.poll();
            if (item == null) {
                popup.dismiss();
                return;
            }
            current = item;
            text.setText(item.getNickName() + " " + item.getMessage());
        }
        text.postDelayed(next, SHOW_MILLIS);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public ChatItem getCurrent() {
        return current;
    }

    public LinkedList<ChatItem> getQueue() {
        return queue;
    }

    public void setQueue(LinkedList<ChatItem> queue) {
        this.queue = queue;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    /** Closes without telling the dismiss listener (the room is going away). */
    public void dismiss() {
        text.removeCallbacks(next);
        OnDismissListener listener = onDismissListener;
        onDismissListener = null;
        popup.dismiss();
        onDismissListener = listener;
    }
}
