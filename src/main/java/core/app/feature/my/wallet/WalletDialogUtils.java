/*
 * Static helpers that show the wallet's AlertDialogs. Three of them are notes with only an OK
 * button. The fourth asks to confirm an exchange and reports the choice to a ConfirmListener.
 */
package core.app.feature.my.wallet;

import android.app.AlertDialog;
import android.content.Context;

import cn.lannenia.rose.R;

import common.base.widget.dialog.ConfirmListener;

/** The wallet screen's notes (income details, help, why withdrawing is closed) and its exchange confirm. */
public final class WalletDialogUtils {
    /**
     * The private constructor keeps the class static-only.
     */
    private WalletDialogUtils() {
    }

    public static void showDetailedDialog(Context context) {
        showNote(context, R.string.wallet_detailed_tip);
    }

    public static void showHelpDialog(Context context) {
        showNote(context, R.string.wallet_help_tip);
    }

    public static void showWithdrawDialog(Context context) {
        showNote(context, R.string.wallet_withdraw_tip);
    }

    /** Asks whether to exchange exchangeRose received roses into money (balance moneyShow). */
    public static void showExchangeDialog(Context context, String moneyShow, String exchangeRose, final ConfirmListener listener) {
        // The string resource gets exchangeRose as its first format argument and moneyShow as its
        // second. Confirm calls onConfirm(null). Cancelling with back or an outside tap calls
        // neither listener method.
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.wallet_exchange_tip, exchangeRose, moneyShow))
                .setNegativeButton(R.string.wallet_cancel, (dialog, which) -> listener.onCancel())
                .setPositiveButton(R.string.wallet_exchange, (dialog, which) -> listener.onConfirm(null))
                .show();
    }

    private static void showNote(Context context, int textRes) {
        // A null button listener makes OK simply close the dialog.
        new AlertDialog.Builder(context).setMessage(textRes).setPositiveButton(R.string.wallet_ok, null).show();
    }
}
