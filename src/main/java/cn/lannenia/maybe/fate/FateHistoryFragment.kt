package cn.lannenia.maybe.fate

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * The fate history of user "uid": no named path lists past clips, so it shows the scenes the named paths give,
 * read only (taps open nothing).
 */
class FateHistoryFragment : AudioFateFragment() {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }
}
