package cn.lannenia.maybe.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.core.common.UrlHelper;

import cn.lannenia.maybe.bean.UserInfo;
import cn.lannenia.rose.R;

/**
 * The main screen's bottom tab bar: tabs 0 message, 1 contacts, 2 mine, 3 make friends, 4 square
 * (shown only when the square tab is enabled). A tap on another tab reports onTabSelected, a tap on
 * the selected one onTabReselected. It shows the unread count on the message tab and a dot on the
 * mine tab while the user's profile is incomplete.
 */
public class MainBottomTabHelper {
    /** Hears the taps on the bar. */
    public interface OnTabSelectListener {
        void onTabSelected(int tab);

        void onTabReselected(int tab);
    }

    static final int[] TAB_IDS = {R.id.tab_main_message, R.id.tab_main_contacts, R.id.tab_main_mine,
            R.id.tab_main_make_friends, R.id.tab_main_square};
    private static final int COLOR_SELECTED = 0xFF587DFC;
    private static final int COLOR_NORMAL = 0xFF666666;

    private final TextView[] tabs = new TextView[TAB_IDS.length];
    private final TextView unreadView;
    private final View mineDot;
    private final View bar;
    private final OnTabSelectListener listener;
    private int selected = -1;

    /** {@code startHidden} true keeps the bar hidden until the screen shows it. */
    public MainBottomTabHelper(Activity activity, View root, boolean startHidden, OnTabSelectListener listener) {
        this.listener = listener;
        bar = root.findViewById(R.id.main_tab_bar);
        unreadView = root.findViewById(R.id.tv_message_unread);
        mineDot = root.findViewById(R.id.tab_mine_dot);
        for (int i = 0; i < TAB_IDS.length; i++) {
            int tab = i;
            tabs[i] = root.findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(v -> onTabClick(tab));
        }
        tabs[4].setVisibility(UrlHelper.isSquareTabEnabled() ? View.VISIBLE : View.GONE);
        bar.setVisibility(startHidden ? View.GONE : View.VISIBLE);
    }

    private void onTabClick(int tab) {
        if (listener == null) {
            return;
        }
        if (tab == selected) {
            listener.onTabReselected(tab);
        } else {
            listener.onTabSelected(tab);
        }
    }

    /** Marks the tab as selected (the screen calls it when it switches). */
    public void selectTab(int tab) {
        selected = tab;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == tab);
            tabs[i].setTextColor(i == tab ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    public int getSelectedTab() {
        return selected;
    }

    /** The message tab's badge: the count (99+ above 99) when above 0 and {@code show}. */
    public void setMessageUnread(int count, boolean show) {
        if (count > 0 && show) {
            unreadView.setText(count > 99 ? "99+" : String.valueOf(count));
            unreadView.setVisibility(View.VISIBLE);
        } else {
            unreadView.setVisibility(View.GONE);
        }
    }

    /** Shows the mine tab's dot while the user's profile is not complete. */
    public void updateUserInfo(UserInfo userInfo) {
        mineDot.setVisibility(userInfo != null && !userInfo.complete ? View.VISIBLE : View.GONE);
    }
}
