package module.app.main.blind.live.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.deeplink.Navigator;

import cn.lannenia.maybe.dialog.BottomDialog;
import cn.lannenia.maybe.dialog.ReportDialog;

import cn.lannenia.rose.dialog.blind.BlindUserInfoDialog;

import common.base.widget.dialog.ConfirmListener;

import core.app.main.dating.live.LiveUserInfo;
import core.app.main.dating.live.role.LiveRole;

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

    /**
     * The user's card: a guest on a seat can be taken down (left button), anyone can be greeted
     * (the chat and message buttons); the avatar opens the user's profile, "TA的守护" their guard
     * list, more offers the report.
     */
    public static BlindUserInfoDialog showUserDialog(Context context, LiveUserInfo user, UserActionCallback callback) {
        BlindUserInfoDialog dialog = new BlindUserInfoDialog(context);
        dialog.setUserId(user.getUid());
        dialog.setOnMic(user.getRole() == LiveRole.LIVE_ROLE_MAN || user.getRole() == LiveRole.LIVE_ROLE_WOMEN);
        dialog.setOnClickListener(new BlindUserInfoDialog.ActionListener() {
            @Override
            public void onMoreClick(LiveUserInfo u) {
                if (u != null) {
                    BottomDialog more = new BottomDialog(context);
                    more.addItem("举报", v -> ReportDialog.show(System.currentTimeMillis(),
                            ((FragmentActivity) context).getSupportFragmentManager(), String.valueOf(u.getUid()), "User"));
                    more.addItem("取消", true, v -> more.dismiss());
                    more.show();
                }
            }

            @Override
            public void onSendMessageClick(LiveUserInfo u) {
                callback.onGreetUser(u);
            }

            @Override
            public void onChatClick(LiveUserInfo u) {
                callback.onGreetUser(u);
            }

            @Override
            public void onHeaderClick(LiveUserInfo u) {
                if (u != null) {
                    Navigator.openUserProfile(u.getUid());
                }
            }

            @Override
            public void onHeaderRewardClick(LiveUserInfo u) {
                if (u != null) {
                    Navigator.openGuardList(u.getUid());
                }
            }

            @Override
            public void onHeaderMoreClick(LiveUserInfo u) {
                callback.onOperateUser(u);
            }
        });
        dialog.show();
        return dialog;
    }
}
