/*
 * Shows a new UserPrivacyDialog on its own activity for each answer and clicks one button. It then
 * checks that the dialog closed and that the listener calls came in click order.
 */
package cn.lannenia.maybe.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.feature.listener.PrivacyDialogListener;

import cn.lannenia.rose.R;

/** Each button closes the dialog and hands its answer to the listener. */
@RunWith(RobolectricTestRunner.class)
public class UserPrivacyDialogTest {
    /**
     * Each listener call is written followed by a space, so one string comparison at the end
     * checks both which calls came and their order.
     */
    private final StringBuilder answers = new StringBuilder();

    private UserPrivacyDialog show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserPrivacyDialog dialog = new UserPrivacyDialog(activity, new PrivacyDialogListener() {
            @Override
            public void onDisagree(boolean suspendedAgreement) {
                answers.append("disagree:").append(suspendedAgreement).append(' ');
            }

            @Override
            public void onAgree() {
                answers.append("agree ");
            }
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void answers() {
        UserPrivacyDialog agreed = show();
        agreed.findViewById(R.id.privacy_agree).performClick();
        assertFalse(agreed.isShowing());
        // A second dialog is opened because the first one is already closed. The disagree button
        // is expected to pass true as suspendedAgreement.
        UserPrivacyDialog putOff = show();
        putOff.findViewById(R.id.privacy_disagree).performClick();
        assertFalse(putOff.isShowing());
        assertEquals("agree disagree:true ", answers.toString());
    }
}
