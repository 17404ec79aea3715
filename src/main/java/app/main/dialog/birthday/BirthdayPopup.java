/*
 * Wraps a TextView in a PopupWindow centred on the given root. show() sets the text and a fresh
 * click handler, opens the popup and schedules the shared hide runnable after SHOW_MILLIS. A tap
 * and the timeout both end in dismiss(), which cancels the pending hide first, so a stale timer
 * cannot fire later.
 */
package app.main.dialog.birthday;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.lannenia.im.bean.keep.GiftBirthdayBean;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A birthday notice over the room for 5 s: whose birthday it is; a tap sends that user a gift.
 */
public class BirthdayPopup {
    private static final long SHOW_MILLIS = 5000;

    public interface OnDismissListener {
        void onDismiss();
    }

    public final PopupWindow popup;
    public final TextView text;
    private final Runnable hide = this::dismiss;

    public BirthdayPopup(Context context) {
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.parseColor("#CCFF3543"));
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show(GiftBirthdayBean bean, View root, Function0<Unit> onSendGift) {
        // A bean without text shows only the nick.
        text.setText(bean.text != null ? bean.text : bean.nick);
        // Each show replaces the click handler, so a tap acts for the latest bean and then closes
        // the popup.
        text.setOnClickListener(v -> {
            onSendGift.invoke();
            dismiss();
        });
        popup.showAtLocation(root, Gravity.CENTER, 0, 0);
        text.postDelayed(hide, SHOW_MILLIS);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void setOnDismissListener(OnDismissListener listener) {
        // The popup's own dismiss events are forwarded, so the listener hears a close by timeout
        // as well as by tap.
        popup.setOnDismissListener(listener::onDismiss);
    }

    public void dismiss() {
        text.removeCallbacks(hide);
        popup.dismiss();
    }
}
