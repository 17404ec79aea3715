package app.group.chat

import android.content.Context
import app.chat.dialog.SimpleRowsDialog
import cn.lannenia.maybe.message.group.bean.GroupWalletBean

/** The group's wallet: its gold, a row to its detail and one row per donation amount. */
class GoldenDialog(context: Context) : SimpleRowsDialog(context) {
    interface Callback {
        /** The wallet's detail page. */
        fun onDonateClick()

        fun onDonate(amount: String)
    }

    fun show(wallet: GroupWalletBean, callback: Callback) {
        clearRows()
        addRow(wallet.gold.toString()) { callback.onDonateClick() }
        wallet.donate_amounts?.forEach { amount -> addRow(amount) { callback.onDonate(amount) } }
        show()
    }
}
