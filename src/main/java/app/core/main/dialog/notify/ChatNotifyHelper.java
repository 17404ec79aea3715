package app.core.main.dialog.notify;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.chat2.PrivateMessage;
import app.deeplink.Navigator;

/**
 * The in-app notice of a new private message: a banner at the top of the current screen with the
 * sender's name and the message for {@link #SHOW_MS}; a tap opens the chat with the sender. A newer
 * message replaces the banner.
 */
public class ChatNotifyHelper {
    static final long SHOW_MS = 3000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView banner;

    public ChatNotifyHelper(Activity owner) {
    }

    public void show(Activity activity, PrivateMessage message) {
        if (activity == null || activity.isFinishing() || message == null) {
            return;
        }
        dismiss();
        String nick = message.getNickName();
        String text = message.getMessage();
        TextView view = new TextView(activity);
        view.setText(TextUtils.isEmpty(nick) ? text : nick + "：" + (text == null ? "" : text));
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xE6333333);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setOnClickListener(v -> {
            dismiss();
            Navigator.startChat(nick, message.getAvatar(), message.getContactId(), message.getUid());
        });
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        banner = view;
        handler.postDelayed(this::dismiss, SHOW_MS);
    }

    /** The banner on screen, or null. */
    public TextView getBanner() {
        return banner;
    }

    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        if (banner != null && banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        banner = null;
    }
}
