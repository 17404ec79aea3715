package app.core.main.common;

import android.app.Activity;

import app.chat.dialog.DialogClickListener;
import app.core.common.LocationPermissionUtil;

/**
 * Button listener of the "turn notifications on" prompt: confirm opens the system notification
 * settings of the app.
 */
public class NotificationPermissionListener implements DialogClickListener {
    private final Activity activity;

    public NotificationPermissionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        if (activity != null && !activity.isFinishing()) {
            LocationPermissionUtil.openNotificationSettings(activity);
        }
    }
}
