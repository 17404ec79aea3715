/*
 * Network callback for sending a greeting from the message list. On success it shows a toast and,
 * when asked, closes the friend-list dialog; on failure it shows the server's message.
 */
package app.message.list;

import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiError;
import app.core.common.toast.ToastUtil;

import cn.lannenia.maybe.dialog.OnlineFriendListDialog;
import cn.lannenia.maybe.message.MessageFragment;
import cn.lannenia.rose.R;

public class InviteSendCallback extends ResponseCallback<Object> {

    public final MessageFragment fragment;
    public final Boolean dismissOnSuccess;
    public final OnlineFriendListDialog dialog;

    public InviteSendCallback(MessageFragment fragment, Boolean dismissOnSuccess, OnlineFriendListDialog dialog) {
        this.fragment = fragment;
        this.dismissOnSuccess = dismissOnSuccess;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object obj) {
        ToastUtil.show(MessageFragment.getRedPackDialogContext(fragment), "招呼发送成功");
        // dismissOnSuccess is unboxed here, so the caller must pass a non-null Boolean.
        if (dismissOnSuccess) {
            dialog.dismiss();
        }
    }

    @Override
    public void onFail(ApiError apiError) {
        super.onFail(apiError);
        // When apiError is null, the fragment's generic server_error text is shown instead of a
        // message.
        ToastUtil.show(MessageFragment.getRedPackLoadContext(fragment), apiError == null ? fragment.getString(R.string.server_error) : apiError.getMessage());

    }
}
