package app.core.chat.view.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.lannenia.common.image.NetImageView;

/**
 * A large icon shown for a moment in the middle of the screen (the reward icon when a paid
 * message was taken); it closes itself.
 */
public class IconPopup extends PopupWindow {

    private static final long SHOW_MILLIS = 2000;

    private final NetImageView imageView;

    public IconPopup(Context context) {
        super(context);
        imageView = new NetImageView(context);
        int size = (int) (120 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        setContentView(imageView);
        setWidth(size);
        setHeight(size);
        setFocusable(false);
        setOutsideTouchable(false);
    }

    /** Shows iconUrl centred over parent's window, then closes after two seconds. */
    public void show(View parent, String iconUrl) {
        imageView.load(iconUrl);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (isShowing()) {
                dismiss();
            }
        }, SHOW_MILLIS);
    }
}
