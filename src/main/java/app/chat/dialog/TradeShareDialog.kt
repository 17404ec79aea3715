package app.chat.dialog

import android.content.Context
import cn.lannenia.maybe.trade.model.bean.TradeGoodsBean

/** Shows a shared goods item (from a chat: its source and the chat's id). */
class TradeShareDialog(context: Context) : SimpleRowsDialog(context) {
    var source: String? = null
    var sourceId: String? = null

    fun share(goods: TradeGoodsBean, source: String, sourceId: String) {
        this.source = source
        this.sourceId = sourceId
        clearRows()
        addRow(goods.title)
        addRow(goods.desc)
        addRow(goods.price)
        show()
    }
}
