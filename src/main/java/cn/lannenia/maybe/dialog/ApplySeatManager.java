package cn.lannenia.maybe.dialog;

import android.app.Activity;
import android.text.TextUtils;

import app.chat.dialog.ConfirmDialog;
import app.chat.dialog.DialogClickListener;
import app.core.common.toast.ToastUtil;

/**
 * Asks before a voice room's seat is applied for: a signed-in user (a token) confirms, then the
 * listener applies; without a token nothing is applied.
 */
public class ApplySeatManager {
    private final Activity activity;

    public ApplySeatManager(Activity activity) {
        this.activity = activity;
    }

    public void show(String token, Runnable listener) {
        if (activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(token)) {
            ToastUtil.show(activity, "请先登录");
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(activity, new DialogClickListener() {
            @Override
            public void onConfirm() {
                listener.run();
            }
        });
        dialog.setTitle("申请上麦");
        dialog.setContent("房主或管理员同意后即可上麦");
        dialog.setConfirmText("申请");
        dialog.setCancelText("取消");
        dialog.showDialog();
    }
}
