/*
 * Lists the clips in the user's fate history page by page, each row reusing the scene row layout
 * with a single text line. loadData() fetches one page of history and passes its items and
 * has_next to the base class, and the first page is requested once the view is created.
 */
package cn.lannenia.maybe.fate

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.base.mvp.ui.list.BaseListFragment
import app.core.common.net.callback.ResponseCallback
import app.core.common.net.error.ApiError
import cn.lannenia.maybe.bean.AudioFateClip
import cn.lannenia.rose.R
import cn.lannenia.rose.bean.BasePageBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import lib.core.app.fate.AudioFateRepository

/** The fate history: the clips the user saved, newest first, each with its scene, topic and length. */
class FateHistoryFragment : BaseListFragment<Any, Any, AudioFateClip, BaseViewHolder>() {

    override fun createAdapter(): BaseQuickAdapter<AudioFateClip, BaseViewHolder> =
        object : BaseQuickAdapter<AudioFateClip, BaseViewHolder>(R.layout.layout_item_audio_scene, mutableListOf()) {
            override fun convert(helper: BaseViewHolder, item: AudioFateClip) {
                // Null scene or topic are left out, and the duration in milliseconds is shown as
                // whole seconds: scene "Rain", no topic, 65400 gives Rain  65".
                helper.setText(R.id.tv_scene, listOfNotNull(item.scene_name, item.topic, "${item.duration / 1000}\"")
                    .joinToString("  "))
            }
        }

    override fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(mContext)

    override fun loadData(isRefresh: Boolean, page: Int, isSilence: Boolean) {
        AudioFateRepository.getHistory(mContext, page, this, object : ResponseCallback<BasePageBean<AudioFateClip>>() {
            override fun onSuccess(data: BasePageBean<AudioFateClip>?) {
                // A null body counts as a failure, like an error reply.
                data?.let { onLoadSuccess(it.content, isRefresh, it.has_next) } ?: onLoadFailed()
            }

            override fun onError(error: ApiError?) {
                onLoadFailed()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshData()
    }
}
