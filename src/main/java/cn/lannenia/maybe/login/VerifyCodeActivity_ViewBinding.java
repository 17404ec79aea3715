/*
 * Connects the three view fields of a VerifyCodeActivity to views found under a root view, and
 * sends clicks on the send-code and back views to its onViewClicked through debounced listeners.
 * unbind undoes all of this once; a second call throws IllegalStateException because target is
 * already null.
 */
package cn.lannenia.maybe.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.maybe.view.verify.VerificationCodeView;
import cn.lannenia.rose.R;

public class VerifyCodeActivity_ViewBinding implements Unbinder {
    public VerifyCodeActivity target;
    public View viewSendVerifyCode;
    public View viewBack;

    /**
     * Each required lookup uses its description string in the error raised when the id is missing.
     * The send-code view is looked up once and then cast, so the same instance gets both the field
     * and the click listener.
     */
    public VerifyCodeActivity_ViewBinding(final VerifyCodeActivity verifyCodeActivity, View view) {
        this.target = verifyCodeActivity;
        verifyCodeActivity.mVerificationCodeView = Utils.findRequiredViewAsType(view, R.id.verification_code_view, "field 'mVerificationCodeView'", VerificationCodeView.class);
        View sendCode = Utils.findRequiredView(view, R.id.tv_send_verify_code, "field 'mTvSendVerifyCode' and method 'onViewClicked'");
        verifyCodeActivity.mTvSendVerifyCode = Utils.castView(sendCode, R.id.tv_send_verify_code, "field 'mTvSendVerifyCode'", TextView.class);
        this.viewSendVerifyCode = sendCode;
        sendCode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                verifyCodeActivity.onViewClicked(view2);
            }
        });
        verifyCodeActivity.mTvSendTips = Utils.findRequiredViewAsType(view, R.id.send_tips, "field 'mTvSendTips'", TextView.class);
        // The back view has no field on the activity; it is kept in viewBack only so unbind can
        // remove its listener.
        View back = Utils.findRequiredView(view, R.id.btn_back, "method 'onViewClicked'");
        this.viewBack = back;
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                verifyCodeActivity.onViewClicked(view2);
            }
        });
    }

    @Override
    public void unbind() {
        VerifyCodeActivity verifyCodeActivity = this.target;
        if (verifyCodeActivity != null) {
            this.target = null;
            verifyCodeActivity.mVerificationCodeView = null;
            verifyCodeActivity.mTvSendVerifyCode = null;
            verifyCodeActivity.mTvSendTips = null;
            this.viewSendVerifyCode.setOnClickListener(null);
            this.viewSendVerifyCode = null;
            this.viewBack.setOnClickListener(null);
            this.viewBack = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
