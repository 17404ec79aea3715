/*
 * Callbacks the pool presenter uses to show data, an empty state, and row refreshes.
 */
package app.pool.view

import base.mvp.view.BaseView
import cn.lannenia.maybe.pool.bean.PoolDataBean

interface PoolView : BaseView {
    fun showEmptyState()
    fun showPoolData(poolData: PoolDataBean)
    fun onAppellationUpdated(position:Int)
    fun onTaskDispatched(position:Int)
}
