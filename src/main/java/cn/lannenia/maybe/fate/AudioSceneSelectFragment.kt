/*
 * Shows a paged list of audio scenes loaded through AudioFateRepository and opens a scene when a
 * row is tapped, unless the is_myself argument is true. BaseListFragment drives the paging.
 * onViewCreated reads the arguments and calls refreshData. loadData fetches a page and hands its
 * content and has_next flag to onLoadSuccess, or calls onLoadFailed on a null page or an error.
 * The adapter reads the fragment's hasNext flag to choose the last row's bottom margin, so the
 * flag is written before onLoadSuccess binds rows.
 */
package cn.lannenia.maybe.fate

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.lannenia.maybe.bean.AudioSceneItem
import cn.lannenia.rose.bean.BasePageBean
import cn.lannenia.rose.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import lib.core.app.fate.AudioFateRepository
import app.deeplink.Navigator
import cn.lannenia.maybe.util.ToastUtils
import cn.lannenia.maybe.widget.EmptyErrorView
import cn.lannenia.rose.view.EmptyView
import app.core.base.mvp.ui.list.BaseListFragment
import app.core.common.net.callback.ResponseCallback
import app.core.common.net.error.ApiError

class AudioSceneSelectFragment : BaseListFragment<Any, Any, AudioSceneItem, BaseViewHolder>() {
    private var myself = false
    /**
     * Written on each successful response and read by the adapter when it binds the last row.
     */
    private var hasNext = false
    private var hostActivity: AppCompatActivity? = null

    inner class ListAdapter(data: MutableList<AudioSceneItem>) : BaseQuickAdapter<AudioSceneItem, BaseViewHolder>(
        R.layout.layout_item_audio_scene,
        data
    ) {
        /**
         * 20dp converted to pixels once per adapter instance.
         */
        val itemBottomMargin = ToastUtils.dp2px(20)
        override fun convert(helper: BaseViewHolder, item: AudioSceneItem) {
            val margin = helper.itemView.layoutParams as? ViewGroup.MarginLayoutParams
            margin?.let {
                // Only the last row can get the 20dp margin, and only when hasNext is true; every
                // other row is reset to 0 because holders are recycled. For example, with 10 items
                // and hasNext true, position 9 gets the margin.
                if (isHasNext() && helper.adapterPosition == data.size.minus(1)) {
                    it.bottomMargin = itemBottomMargin
                } else {
                    it.bottomMargin = 0
                }
            }
            helper.setText(R.id.tv_scene, item.name)
        }
    }

    override fun createAdapter(): BaseQuickAdapter<AudioSceneItem, BaseViewHolder>? {
        return ListAdapter(mutableListOf())
    }

    override fun createEmptyView(): EmptyView? {
        return EmptyErrorView.createEmptyView(mContext, "暂无可选择的场景")
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager? {
        return LinearLayoutManager(mContext)
    }

    fun isHasNext() = hasNext

    private fun readArguments() {
        arguments?.let {
            it.getLong("uid")
        }
        // A missing bundle or key gives false, so row taps navigate.
        myself = arguments?.getBoolean("is_myself") ?: false
    }

    override fun loadData(isRefresh: Boolean, page: Int, isSilence: Boolean) {
        AudioFateRepository.getSceneList(mContext, page, this@AudioSceneSelectFragment, object : ResponseCallback<BasePageBean<AudioSceneItem>>() {

            override fun onSuccess(data: BasePageBean<AudioSceneItem>?) {
                super.onSuccess(data)
                // The stored flag is the negation of the page's has_next, so it is true only for a
                // non-null page whose has_next is false.
                setHasNext(data != null && !data.has_next)
                data?.let {
                    onLoadSuccess(it.content, isRefresh, it.has_next)
                } ?: onLoadFailed()
            }

            override fun onError(error: ApiError?) {
                super.onError(error)
                onLoadFailed()
            }
        }, true)
    }

    private fun setHasNext(hasNext: Boolean) {
        this.hasNext = hasNext
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The cast throws if the host is not an AppCompatActivity.
        hostActivity = activity as AppCompatActivity
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        getItemAt(position)?.let {
            // When myself is true, a tap runs only the base handling.
            if (isMyself()) {
                return
            }
            Navigator.openScene(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are read before the first refresh, so myself is set before any row can be
        // tapped.
        readArguments()
        refreshData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun isMyself() = myself
}
