package app.core.main.live;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Queue;

import app.core.common.ActivityStack;
import app.deeplink.Navigator;

import cn.lannenia.im.custom.command.FloatScreenMsgAttachment;

/**
 * The "float screen" banner: a line of text laid over the top of the current screen for
 * {@link #SHOW_MS}, one message after another; a tap opens the message's scheme.
 */
public class FloatScreenController {
    static final long SHOW_MS = 5000L;
    private final Queue<FloatScreenMsgAttachment> pending = new ArrayDeque<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView banner;

    /** Shows the message now, or after the ones already waiting. */
    public void show(FloatScreenMsgAttachment message) {
        if (message == null || TextUtils.isEmpty(message.text)) {
            return;
        }
        pending.offer(message);
        if (banner == null) {
            showNext();
        }
    }

    private void showNext() {
        FloatScreenMsgAttachment message = pending.poll();
        if (message == null) {
            return;
        }
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            pending.clear();
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView view = new TextView(activity);
        view.setText(message.text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC000000);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        if (!TextUtils.isEmpty(message.scheme)) {
            view.setOnClickListener(v -> Navigator.open(message.scheme));
        }
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        banner = view;
        handler.postDelayed(() -> {
            removeBanner();
            showNext();
        }, SHOW_MS);
    }

    private void removeBanner() {
        if (banner != null && banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        banner = null;
    }

    /** Removes the banner on screen and forgets the waiting messages. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        pending.clear();
        removeBanner();
    }

    /** The banner on screen, or null. */
    public View getBanner() {
        return banner;
    }
}
