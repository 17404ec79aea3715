package app.main.limit;

import android.app.Activity;

import app.chat.dialog.ConfirmDialog;
import app.chat.dialog.DialogClickListener;
import app.core.common.ImageCallback;
import app.core.common.toast.ToastUtil;

import cn.lannenia.maybe.bean.func.SendMsgLimit;

/**
 * The daily message quota (SendMsgLimit.left_msg_cnt): tells the user when it is used up, either
 * as a dialog (the server's "limit reached" status) or as a toast before a message is sent.
 */
public final class SendLimitHelper {
    static final String LIMIT_TEXT = "今日可发送的消息条数已用完";

    private SendLimitHelper() {
    }

    /**
     * Shows the quota dialog; the callback gets the limit once the user has confirmed, or onFail
     * when nothing is shown (no activity or no limit).
     */
    public static void handle(Activity activity, SendMsgLimit limit, ConfirmDialog dialog, ImageCallback<Object> callback) {
        if (activity == null || activity.isFinishing() || limit == null || dialog == null) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        dialog.setMessageText(LIMIT_TEXT);
        dialog.setCancelVisible(false);
        dialog.setConfirmText("知道了");
        dialog.setAutoDismiss(true);
        dialog.setDialogClickListener(new DialogClickListener() {
            @Override
            public void onConfirm() {
                if (callback != null) {
                    callback.onSuccess(limit);
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.showDialog();
        }
    }

    /** True (and a toast) when the quota is used up; a null limit never blocks. */
    public static boolean isLimitReached(Activity activity, SendMsgLimit limit) {
        if (limit == null || limit.left_msg_cnt > 0) {
            return false;
        }
        ToastUtil.show(activity, LIMIT_TEXT);
        return true;
    }
}
