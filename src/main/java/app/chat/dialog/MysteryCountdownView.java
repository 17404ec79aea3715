/*
 * Shows a mystery entry's title, text and a live countdown in a plain dialog. bind() stores the
 * entry, restarts the tick and shows the dialog. Each tick displays the entry's count_down_time
 * and, while it is above zero, decrements it on the entry itself and posts again after one second.
 * Dismissing the dialog removes the pending tick.
 */
package app.chat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.common.time.TimeFormatter;
import cn.lannenia.maybe.bean.MysteryPeopleEntranceBean;

/**
 * A dialog telling how long until the mystery people can be revealed: the entry's title and text
 * and a countdown that ticks every second (the entry's count_down_time goes down with it).
 */
public class MysteryCountdownView extends Dialog {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView titleText;
    private final TextView contentText;
    private final TextView countdownText;
    private MysteryPeopleEntranceBean bean;

    /**
     * With count_down_time at 2, the tick shows 2 and sets 1. A second later it shows 1 and sets
     * 0, then shows 0 and stops posting.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (bean == null) {
                return;
            }
            countdownText.setText(TimeFormatter.formatCountdown(bean.count_down_time));
            if (bean.count_down_time > 0) {
                bean.count_down_time--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    public MysteryCountdownView(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // 20 dp, converted to pixels by the screen density.
        int padding = Math.round(20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        titleText = new TextView(context);
        contentText = new TextView(context);
        countdownText = new TextView(context);
        layout.addView(titleText);
        layout.addView(contentText);
        layout.addView(countdownText);
        setContentView(layout);
        setOnDismissListener(d -> handler.removeCallbacks(tick));
    }

    public void bind(MysteryPeopleEntranceBean bean) {
        this.bean = bean;
        titleText.setText(bean.title);
        contentText.setText(bean.content);
        // Any pending tick is dropped first, so two binds never run two chains at once.
        handler.removeCallbacks(tick);
        tick.run();
        show();
    }
}
