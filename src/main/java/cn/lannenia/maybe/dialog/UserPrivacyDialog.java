package cn.lannenia.maybe.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import app.core.feature.listener.PrivacyDialogListener;

import cn.lannenia.rose.R;

/**
 * First-start dialog asking the user to accept the user agreement and privacy policy. It cannot
 * be dismissed without an answer; the answer goes to the listener.
 */
public class UserPrivacyDialog extends Dialog {
    private final PrivacyDialogListener listener;

    public UserPrivacyDialog(Activity activity, PrivacyDialogListener listener) {
        super(activity);
        this.listener = listener;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_privacy);
        findViewById(R.id.privacy_disagree).setOnClickListener(v -> {
            dismiss();
            // The button is "not now": the agreement is put off, not refused for good.
            listener.onDisagree(true);
        });
        findViewById(R.id.privacy_agree).setOnClickListener(v -> {
            dismiss();
            listener.onAgree();
        });
    }
}
