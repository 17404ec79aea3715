package lib.core.app.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One tab of the rose main screen's bottom bar, over its layout: reports taps with its index,
 * shows itself checked (selected) or not, and an unread count in its TextView tagged "unread".
 */
public class TabView {
    /** Told which tab was tapped. */
    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    private static final String[] NAMES = {"home", "blind_date", "message", "mine"};

    private final ViewGroup view;
    private final int index;
    private int unreadCount;

    /** A layout may hold the bar hidden (the shared main layout does): a tab shows the views it sits in. */
    public TabView(ViewGroup view, int index) {
        this.view = view;
        this.index = index;
        for (android.view.ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            ((View) p).setVisibility(View.VISIBLE);
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTabClick(index);
            }
        });
    }

    public void setChecked(boolean checked) {
        view.setSelected(checked);
        for (int i = 0; i < view.getChildCount(); i++) {
            view.getChildAt(i).setSelected(checked);
        }
    }

    public boolean isChecked() {
        return view.isSelected();
    }

    public void setUnreadCount(int count) {
        unreadCount = count;
        View badge = view.findViewWithTag("unread");
        if (badge instanceof TextView) {
            ((TextView) badge).setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /** The tab's name in statistics. */
    public String getName() {
        return index >= 0 && index < NAMES.length ? NAMES[index] : "";
    }
}
