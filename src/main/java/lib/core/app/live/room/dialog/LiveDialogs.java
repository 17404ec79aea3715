package lib.core.app.live.room.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import common.base.widget.dialog.ConfirmListener;

/** Dialogs of the live room screen. */
public final class LiveDialogs {
    private LiveDialogs() {
    }

    /** The roses a new user may claim on entering; confirm claims them. */
    public static AlertDialog showNewUserRoseDialog(Activity activity, ConfirmListener listener) {
        return new AlertDialog.Builder(activity)
                .setMessage("新人玫瑰待领取")
                .setPositiveButton("领取", (d, w) -> listener.onConfirm())
                .setNegativeButton("取消", (d, w) -> listener.onCancel())
                .show();
    }
}
