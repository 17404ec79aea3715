/*
 * Offers VIP in a small dialog with a note and a button that closes the dialog and navigates to
 * the VIP page. The dialog is reached in two ways: showVipDialog shows it on the given activity,
 * while the route provider only builds the fragment and leaves showing it to its caller.
 */
package app.core.main.purchase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.work.route.provider.DialogFragmentProvider;

import app.deeplink.Navigator;
import cn.lannenia.rose.R;

/**
 * The VIP dialog (link "vip/buy?dialog=1", route "/me/unlock_vip"): a note and a button to the VIP
 * page ("/me/vip/buy"), where buying goes through billing.
 */
public class VipDialogs {
    private final Activity activity;

    public VipDialogs(Activity activity) {
        this.activity = activity;
    }

    public void showVipDialog() {
        // The support FragmentManager is only reachable from a FragmentActivity, so any other
        // Activity gets no dialog and no error.
        if (activity instanceof FragmentActivity) {
            new VipDialogFragment().show(((FragmentActivity) activity).getSupportFragmentManager(), "vip_dialog");
        }
    }

    public static class VipDialogFragment extends DialogFragment {
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            // The layout is built in code: a vertical column, centred horizontally, with 48 px
            // padding on each side, holding the note above the button.
            LinearLayout root = new LinearLayout(requireContext());
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            root.setPadding(48, 48, 48, 48);
            TextView tip = new TextView(requireContext());
            tip.setText(R.string.vip_tip);
            root.addView(tip);
            Button open = new Button(requireContext());
            open.setText(R.string.go_vip);
            open.setOnClickListener(v -> {
                // The dialog is dismissed before navigating, and the state-loss variant lets the
                // dismissal go through even after the host has saved its state.
                dismissAllowingStateLoss();
                Navigator.navigate("/me/vip/buy");
            });
            root.addView(open);
            return root;
        }
    }

    /** Route "/me/unlock_vip": gives the VIP dialog. */
    @Route(path = "/me/unlock_vip")
    public static class UnlockVipProvider implements DialogFragmentProvider {
        @Override
        public DialogFragment create() {
            // Each call returns a new fragment, so a dialog that is already shown is never handed
            // out again.
            return new VipDialogFragment();
        }

        /**
         * Nothing is set up here; the provider does not use the context.
         */
        @Override
        public void init(Context context) {
        }
    }
}
