package module.app.main.blind.live.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import common.base.widget.dialog.ConfirmListener;

import core.app.main.dating.live.LiveUserInfo;

import module.app.main.blind.live.presenter.LivePresenter;

/** The live room's dialogs: the idle-mic warning, leaving the mic, a user's actions. */
public final class LiveDialogHelper {
    private LiveDialogHelper() {
    }

    /** What the host may do with a user: put them on or off the mic, or greet them. */
    public abstract static class UserActionCallback {
        public final LivePresenter presenter;

        public UserActionCallback(LivePresenter presenter) {
            this.presenter = presenter;
        }

        public abstract void onOperateUser(LiveUserInfo user);

        public abstract void onGreetUser(LiveUserInfo user);
    }

    /** The server's warning text; the left button leaves the mic (onCancel), the right one stays (onConfirm). */
    public static AlertDialog showIdleMicDialog(Context context, String tips, ConfirmListener listener) {
        return new AlertDialog.Builder(context)
                .setMessage(tips)
                .setNegativeButton("下麦", (d, w) -> listener.onCancel())
                .setPositiveButton("继续", (d, w) -> listener.onConfirm())
                .show();
    }

    public static AlertDialog showExitDialog(Context context, ConfirmListener listener) {
        return new AlertDialog.Builder(context)
                .setMessage("确定下麦并离开吗？")
                .setNegativeButton("取消", (d, w) -> listener.onCancel())
                .setPositiveButton("确定", (d, w) -> listener.onConfirm())
                .show();
    }

    public static AlertDialog showUserDialog(Context context, LiveUserInfo user, UserActionCallback callback) {
        return new AlertDialog.Builder(context)
                .setTitle(user.getName())
                .setNegativeButton("上下麦", (d, w) -> callback.onOperateUser(user))
                .setPositiveButton("打招呼", (d, w) -> callback.onGreetUser(user))
                .show();
    }
}
