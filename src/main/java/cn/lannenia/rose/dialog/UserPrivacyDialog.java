/*
 * Centered notice dialog whose body text turns the titles of the service agreement and the privacy
 * policy into colored links. BaseDialog drives it through onInit, onBindContent and
 * getBodyLayoutId, and UserPrivacyDialog_ViewBinding fills tvContent. Each link opens the matching
 * web page through the app's web route.
 */
package cn.lannenia.rose.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import common.base.widget.dialog.ConfirmListener;
import common.base.widget.dialog.DialogView;
import lib.core.app.util.AnalyticsUtils;

import cn.lannenia.rose.R;

import d.g.a.a.ChatParamsBuilder;

/**
 * 用户隐私 说明
 */

public class UserPrivacyDialog extends BaseDialog {
    public String agreementTitle = "《用户服务协议》";
    public String policyTitle = "《用户隐私政策》";

    public TextView tvContent;

    public UserPrivacyDialog(Context context, ConfirmListener listener) {
        super(context, listener);
    }

    @Override
    public void onInit() {
        setGravity(Gravity.CENTER);
    }

    @Override
    public void onBindContent(DialogView content) {
        String privacyContent = context.getResources().getString(R.string.privacy_content);
        // Both the first and the last occurrence of each title are linked, so a text that names
        // each title twice gets four links. With one occurrence each, first and last are the same,
        // and that range gets two identical spans. The spans assume each title appears in the
        // text.
        int agreementStart = privacyContent.indexOf(agreementTitle);
        int agreementEnd = agreementStart + agreementTitle.length();
        int policyStart = privacyContent.indexOf(policyTitle);
        int policyEnd = policyStart + policyTitle.length();
        int lastAgreementStart = privacyContent.lastIndexOf(agreementTitle);
        int lastAgreementEnd = lastAgreementStart + agreementTitle.length();
        int lastPolicyStart = privacyContent.lastIndexOf(policyTitle);
        int lastPolicyEnd = lastPolicyStart + policyTitle.length();
        SpannableString spannableString = new SpannableString(privacyContent);
        addLinkSpan(spannableString, agreementStart, agreementEnd, 1);
        addLinkSpan(spannableString, policyStart, policyEnd, 2);
        addLinkSpan(spannableString, lastAgreementStart, lastAgreementEnd, 1);
        addLinkSpan(spannableString, lastPolicyStart, lastPolicyEnd, 2);
        // Without LinkMovementMethod the text view would not pass taps to the ClickableSpans.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spannableString);
    }

    /**
     * linkType 1 opens the agreement page, and any other value opens the privacy policy page.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
     */
    public final void addLinkSpan(SpannableString spanString, int start, int end, final int linkType) {
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (linkType == 1) {
                    AnalyticsUtils.navigate("/web/activity", ChatParamsBuilder.buildUrlBundle("https://app.example/h5/service_agreement.html"));
                } else {
                    AnalyticsUtils.navigate("/web/activity", ChatParamsBuilder.buildUrlBundle("https://app.example/h5/privacy_policy.html"));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link styling from super and only swaps the color.
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.privacy_link));
            }
        };
        spanString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.rose_dialog_user_privacy;
    }
}
