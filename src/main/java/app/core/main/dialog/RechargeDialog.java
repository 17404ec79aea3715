package app.core.main.dialog;

import androidx.fragment.app.FragmentManager;

import app.chat.dialog.GiftDialogs;

/**
 * The main screen's name for the recharge dialog: it opens the app's one recharge dialog
 * ({@link GiftDialogs}).
 */
public class RechargeDialog {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /** {@code force}: the caller asks for it even while the float guide is blocked. */
        public void show(FragmentManager fragmentManager, boolean force) {
            if (fragmentManager != null && !fragmentManager.isStateSaved()) {
                GiftDialogs.show(fragmentManager);
            }
        }
    }
}
