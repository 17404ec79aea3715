package cn.lannenia.maybe.dialog;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import cn.lannenia.maybe.message.voiceroom.menu.MenuItemWrapper;

/**
 * A voice room's menu at the bottom of the screen. From the top bar ("more"): minimize, share,
 * report (not for the anchor) and close. From the bottom bar (anchor and managers): background
 * and settings for the anchor, then the heart rate (turn it on, or its settings once on). A tap
 * hands the item to the listener.
 */
public class SeatMenuDialog {

    /** Told the menu item tapped. */
    public interface OnMenuClickListener {
        void onMenuClick(MenuItemWrapper wrapper);
    }

    private final Activity activity;
    private final OnMenuClickListener listener;
    private BottomDialog dialog;

    public SeatMenuDialog(Activity activity, OnMenuClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show(boolean fromBottomBar, boolean isAnchor) {
        show(fromBottomBar, isAnchor, false);
    }

    public void show(boolean fromBottomBar, boolean isAnchor, boolean heartRateOpen) {
        if (activity.isFinishing()) {
            return;
        }
        dialog = new BottomDialog(activity);
        for (MenuItemWrapper item : items(fromBottomBar, isAnchor, heartRateOpen)) {
            dialog.addItem(item.title, false, v -> listener.onMenuClick(item));
        }
        dialog.addItem("取消", true, null);
        dialog.show();
    }

    /** The items the menu offers, in order. */
    public static List<MenuItemWrapper> items(boolean fromBottomBar, boolean isAnchor, boolean heartRateOpen) {
        List<MenuItemWrapper> items = new ArrayList<>();
        if (fromBottomBar) {
            if (isAnchor) {
                items.add(new MenuItemWrapper("background", "更换背景"));
                items.add(new MenuItemWrapper("setting", "房间设置"));
            }
            items.add(heartRateOpen ? new MenuItemWrapper("heart_beat_setting", "心动值设置")
                    : new MenuItemWrapper("heart_beat_open", "开启心动值"));
        } else {
            items.add(new MenuItemWrapper("minimize", "收起房间"));
            items.add(new MenuItemWrapper("share", "分享房间"));
            if (!isAnchor) {
                items.add(new MenuItemWrapper("report", "举报"));
            }
            items.add(new MenuItemWrapper("close", isAnchor ? "关闭房间" : "退出房间"));
        }
        return items;
    }
}
