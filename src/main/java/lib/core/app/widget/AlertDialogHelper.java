/*
 * Builds a dialog fragment whose title and message travel in its arguments bundle, and shows it
 * under the tag "live_alert". Its positive button hands the tap to the caller's callback to close
 * the live room. Its negative button only dismisses the dialog.
 */
package lib.core.app.widget;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import lib.core.app.live.room.controller.LiveActionCallback;

/** The live room's notice dialog: a message, and a button that leaves the room. */
public final class AlertDialogHelper {
    private AlertDialogHelper() {
    }

    public static AlertFragment show(FragmentManager fm, String desc, String title, boolean cancelable,
                                     LiveActionCallback callback) {
        AlertFragment dialog = new AlertFragment();
        Bundle args = new Bundle();
        args.putString("desc", desc);
        args.putString("title", title);
        dialog.setArguments(args);
        dialog.setCancelable(cancelable);
        // The callback is a plain field and is not saved in the arguments. When the system
        // recreates the fragment, for example after rotation, it is null and the positive button
        // does nothing.
        dialog.callback = callback;
        dialog.show(fm, "live_alert");
        return dialog;
    }

    /** The dialog itself. */
    public static class AlertFragment extends DialogFragment {
        public LiveActionCallback callback;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // requireArguments throws if the fragment was made without the bundle that show sets,
            // so it must be created through show.
            Bundle args = requireArguments();
            return new AlertDialog.Builder(requireContext())
                    .setTitle(args.getString("title"))
                    .setMessage(args.getString("desc"))
                    .setPositiveButton("退出直播间", (d, w) -> {
                        if (callback != null) {
                            callback.closeLive();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();
        }
    }
}
