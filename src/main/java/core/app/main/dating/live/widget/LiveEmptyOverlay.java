package core.app.main.dating.live.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** The look of an empty seat: an icon over the seat, shown while nobody's video is in it. */
public class LiveEmptyOverlay {
    /** A tap on the empty seat. */
    public interface OnClickEvent {
        void onClick();
    }

    private final FrameLayout view;
    private final ImageView icon;

    public LiveEmptyOverlay(ViewGroup parent) {
        view = new FrameLayout(parent.getContext());
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        icon = new ImageView(parent.getContext());
        view.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public View getView() {
        return view;
    }

    public void setIcon(int iconRes) {
        icon.setImageResource(iconRes);
    }

    public void setOnClickEvent(OnClickEvent event) {
        view.setOnClickListener(event == null ? null : v -> event.onClick());
    }

    public void showEmpty() {
        view.setVisibility(View.VISIBLE);
    }

    public void hideEmpty() {
        view.setVisibility(View.GONE);
    }

    /** The seat's video is gone: the empty look again. */
    public void release() {
        showEmpty();
    }
}
