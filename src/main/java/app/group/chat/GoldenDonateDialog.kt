package app.group.chat

import android.content.Context
import app.chat.dialog.SimpleRowsDialog

/** Confirms a donation of an amount to the group's wallet. */
class GoldenDonateDialog(context: Context) : SimpleRowsDialog(context) {
    fun show(amount: String, onConfirm: (String) -> Unit) {
        clearRows()
        addRow(amount)
        addRow("确定") { onConfirm(amount) }
        show()
    }
}
