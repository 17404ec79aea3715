/*
 * Builds an alert dialog titled with the bean's title, whose message puts the intimacy value, the
 * description and each right on separate lines. The companion's show sets the bean and status on a
 * new fragment before showing it, and onCreateDialog reads them from there.
 */
package app.core.main.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.lannenia.maybe.bean.func.IntimacyDialogBean;

/** Shows the intimacy with the peer: its value, title, description and the rights it opens. */
public class IntimacyDialog extends DialogFragment {
    public static final Companion Companion = new Companion();
    public IntimacyDialogBean bean;
    public int status;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        StringBuilder text = new StringBuilder();
        // A null bean gives an untitled dialog with an empty message.
        if (bean != null) {
            // The value comes first: for example, intimacy 35 with desc "close" and rights A and B
            // gives four lines, 35, close, A, B.
            text.append(bean.intimacy);
            if (bean.desc != null) {
                text.append('\n').append(bean.desc);
            }
            if (bean.rights != null) {
                for (String right : bean.rights) {
                    text.append('\n').append(right);
                }
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(bean == null ? null : bean.title)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /** Opens the dialog. */
    public static final class Companion {
        /**
         * Fields are set before show, so they are in place when the fragment builds its dialog.
         */
        public void show(FragmentManager fm, IntimacyDialogBean bean, int status) {
            IntimacyDialog dialog = new IntimacyDialog();
            dialog.bean = bean;
            dialog.status = status;
            dialog.show(fm, "IntimacyDialog");
        }
    }
}
