/*
 * Handles the reply to the question-end request. On success it hides the bubble of a
 * PrivateMessage, and for a QuestionEndAttachment it also marks the end guide hidden and writes
 * the message back through the IM SDK's MsgService. On failure, code 2003 shows a confirm dialog
 * whose RetryConfirmListener reissues the request, 6600 shows a coin toast and the gift dialog,
 * and any other code shows its message. The fields keep the original call's arguments so that the
 * retry can repeat it.
 */
package app.chat.attachment.action;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiError;
import app.core.common.toast.ToastUtil;
import app.chat.dialog.ConfirmDialog;
import app.chat.dialog.GiftDialogs;
import app.chat2.BaseChatMessage;
import app.chat2.PrivateMessage;

import cn.lannenia.im.custom.CommandAttachmentUtil;
import cn.lannenia.im.custom.command.QuestionEndAttachment;
import cn.lannenia.maybe.dialog.BaseDialog;
import cn.lannenia.rose.R;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

public class QuestionEndCallback extends ResponseCallback<Object> {
    public final AttachmentActions attachmentActions;
    public final AppCompatActivity activity;
    public final long uid;
    public final View view;
    public final BaseChatMessage message;

    public QuestionEndCallback(AttachmentActions actions, AppCompatActivity a, long uid, View v, BaseChatMessage m) {
        attachmentActions = actions;
        this.activity = a;
        this.uid = uid;
        this.view = v;
        this.message = m;
    }

    @Override
    public void onSuccess(Object response) {
        // Only a PrivateMessage is handled, and a null bubble view returns before the flag is
        // saved.
        if (message instanceof PrivateMessage) {
            if (view == null) return;

            view.setVisibility(View.GONE);
            // Sets the flag only for a QuestionEndAttachment, then passes the underlying IM
            // message to updateIMMessage so the change is kept with the stored message.
            if (CommandAttachmentUtil.getCommand(message) instanceof QuestionEndAttachment) {
                ((PrivateMessage) message).setQuestionEndGuideHidden(true);
                NIMClient.getService(MsgService.class).updateIMMessage(((PrivateMessage) message).message);
            }
        }
    }

    @Override
    public void onFail(ApiError err) {
        super.onFail(err);
        // With no error object there is no code to branch on, so a generic server error toast is
        // shown.
        if (err == null) {
            ToastUtil.show(activity, activity.getString(R.string.server_error));
            return;
        }

        if (err.getCode() == 2003) {
            // 弹窗确认后重新请求
            BaseDialog dialog = new ConfirmDialog(activity);
            dialog.setTitleText(activity.getString(R.string.hint));
            dialog.setContentText(err.getMessage());
            dialog.setListener(new RetryConfirmListener(this));
            dialog.showDialog();
        } else if (err.getCode() == 6600) {
            ToastUtil.showRes(activity, R.string.coin_is_not_enough);
            GiftDialogs.Companion.show(activity.getSupportFragmentManager());
        } else {
            ToastUtil.show(activity, err.getMessage());
        }
    }
}
