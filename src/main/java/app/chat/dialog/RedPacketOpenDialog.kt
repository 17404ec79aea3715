package app.chat.dialog

import android.content.Context
import cn.lannenia.maybe.bean.RedPackageBean

/** Shows a red packet that can be opened; its open button runs the caller's open. */
class RedPacketOpenDialog(context: Context) : SimpleRowsDialog(context) {
    fun show(bean: RedPackageBean, onOpen: () -> Unit) {
        clearRows()
        addRow(bean.desc_text)
        addRow("开") {
            dismiss()
            onOpen()
        }
        show()
    }
}
