/*
 * When the dialog is confirmed, calls handleQuestionEnd again with the stored activity, uid,
 * bubble and message, always passing endType 1; each retry builds a fresh callback, so another
 * 2003 shows the dialog again.
 */
package app.chat.attachment.action;

import app.chat.dialog.DialogClickListener;

public class RetryConfirmListener implements DialogClickListener {
    public final QuestionEndCallback questionEndCallback;

    public RetryConfirmListener(QuestionEndCallback c) {
        questionEndCallback = c;
    }

    @Override
    public void onConfirm() {
        DialogClickListener.super.onConfirm();
        questionEndCallback.attachmentActions.handleQuestionEnd(questionEndCallback.activity, questionEndCallback.uid, 1, questionEndCallback.view, questionEndCallback.message);
    }

}
