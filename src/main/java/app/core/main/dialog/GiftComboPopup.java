package app.core.main.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.LinkedList;

import app.chat2.ChatItem;
import cn.lannenia.im.custom.CommandAttachmentUtil;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.GiftAttachment;
import cn.lannenia.im.custom.command.GiftChatRoomAttachment;

/**
 * One slot (1 or 2) of the incoming gift combos: shows the gifts of one queue one after the other
 * ("name xN"), then closes; items offered while it shows join its queue (combo).
 */
public class GiftComboPopup extends PopupWindow {
    private static final long STEP_MILLIS = 1500L;

    public final Activity activity;
    private final TextView label;
    private LinkedList<ChatItem> queue;
    private ChatItem currentItem;
    private boolean combo;
    private int count;
    /** Where the gifts are shown (e.g. VOICE_ROOM); null in a single chat. */
    public String scene;
    private final Runnable step = this::next;

    /** A popup of a room's gifts (scene VOICE_ROOM). */
    public GiftComboPopup(Activity activity, String scene) {
        this(activity);
        this.scene = scene;
    }

    public GiftComboPopup(Activity activity) {
        super(new TextView(activity), -2, -2);
        this.activity = activity;
        label = (TextView) getContentView();
        label.setBackgroundColor(0xCC000000);
        label.setTextColor(Color.WHITE);
        label.setPadding(24, 12, 24, 12);
    }

    public ChatItem getCurrentItem() {
        return currentItem;
    }

    public LinkedList<ChatItem> getQueue() {
        return queue;
    }

    public void setQueue(LinkedList<ChatItem> queue) {
        this.queue = queue;
    }

    public ChatItem current() {
        return currentItem;
    }

    public LinkedList<ChatItem> queue() {
        return queue;
    }

    /** A gift joined the showing series: shows the next one of the queue at once. */
    public void refresh(boolean combo) {
        this.combo = combo;
        if (isShowing()) {
            label.removeCallbacks(step);
            next();
        }
    }

    public void setCombo(boolean combo) {
        this.combo = combo;
    }

    /** Shows the queue's gifts in slot (1 top, 2 below it) over anchor; an empty queue shows nothing. */
    public void show(View anchor, LinkedList<ChatItem> queue, int slot) {
        if (queue == null || queue.isEmpty() || anchor == null || activity.isFinishing()) {
            return;
        }
        this.queue = queue;
        count = 0;
        showAtLocation(anchor, Gravity.TOP | Gravity.START, 0, slot * 160);
        next();
    }

    private void next() {
        ChatItem item = queue == null ? null : queue.poll();
        if (item == null) {
            currentItem = null;
            combo = false;
            if (isShowing() && !activity.isFinishing()) {
                dismiss();
            }
            return;
        }
        currentItem = item;
        count++;
        IAttachmentBean attachment = CommandAttachmentUtil.getCommand(item);
        String name = attachment instanceof GiftAttachment && ((GiftAttachment) attachment).gift != null
                ? ((GiftAttachment) attachment).gift.name : "";
        if (attachment instanceof GiftChatRoomAttachment && ((GiftChatRoomAttachment) attachment).gift != null) {
            name = item.getNickName() + " " + ((GiftChatRoomAttachment) attachment).gift.name;
        }
        label.setText(name + " x" + count);
        label.postDelayed(step, STEP_MILLIS);
    }
}
