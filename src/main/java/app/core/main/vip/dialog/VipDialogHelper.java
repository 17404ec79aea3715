/*
 * Shows a dialog, built in code, that offers VIP. The static show stores the caller's source code
 * in the fragment arguments, and the action button reads it back to route to the VIP purchase page
 * with that source, then closes the dialog.
 */
package app.core.main.vip.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.lannenia.rose.R;
import lib.core.app.util.AnalyticsUtils;

/** The offer to open VIP: its button opens the VIP purchase page with where it came from. */
public class VipDialogHelper extends DialogFragment {

    public static VipDialogHelper show(FragmentManager fm, int from) {
        VipDialogHelper dialog = new VipDialogHelper();
        Bundle args = new Bundle();
        args.putInt("from", from);
        // Keeping from in the arguments rather than in a field lets it survive the fragment being
        // recreated.
        dialog.setArguments(args);
        dialog.show(fm, "vip_dialog");
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(inflater.getContext());
        title.setText(R.string.open_vip_dialog_title);
        TextView open = new TextView(inflater.getContext());
        // The fixed id lets the action view be found by id.
        open.setId(R.id.tv_action);
        open.setText(R.string.open_vip_action);
        open.setOnClickListener(v -> {
            Bundle params = new Bundle();
            // requireArguments throws if the fragment was created without show; through show, the
            // key is always present.
            params.putInt("from", requireArguments().getInt("from"));
            AnalyticsUtils.route("/me/vip/buy", params);
            // The dialog closes after the route call, and the state-loss variant still works once
            // the host's state is saved.
            dismissAllowingStateLoss();
        });
        root.addView(title);
        root.addView(open);
        return root;
    }
}
