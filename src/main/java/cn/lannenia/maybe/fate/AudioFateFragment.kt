/*
 * Lists audio scenes page by page on top of a base list fragment. The adapter shows each scene's
 * name. loadData() asks the repository for one page and hands its items and has_next flag back to
 * the base class. A tap opens the tapped scene through the navigator, and the first page is
 * requested as soon as the view exists.
 */
package cn.lannenia.maybe.fate

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.base.mvp.ui.list.BaseListFragment
import app.core.common.net.callback.ResponseCallback
import app.core.common.net.error.ApiError
import app.deeplink.Navigator
import cn.lannenia.maybe.bean.AudioSceneItem
import cn.lannenia.rose.R
import cn.lannenia.rose.bean.BasePageBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import lib.core.app.fate.AudioFateRepository

/**
 * The audio-fate page of user "uid": the scenes a clip is recorded in; tapping one opens its recorder.
 */
open class AudioFateFragment : BaseListFragment<Any, Any, AudioSceneItem, BaseViewHolder>() {

    override fun createAdapter(): BaseQuickAdapter<AudioSceneItem, BaseViewHolder> =
        object : BaseQuickAdapter<AudioSceneItem, BaseViewHolder>(R.layout.layout_item_audio_scene, mutableListOf()) {
            override fun convert(helper: BaseViewHolder, item: AudioSceneItem) {
                helper.setText(R.id.tv_scene, item.name)
            }
        }

    override fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(mContext)

    override fun loadData(isRefresh: Boolean, page: Int, isSilence: Boolean) {
        AudioFateRepository.getSceneList(mContext, page, this, object : ResponseCallback<BasePageBean<AudioSceneItem>>() {
            override fun onSuccess(data: BasePageBean<AudioSceneItem>?) {
                // A null page body is treated like a request error, so the list goes to its
                // failure state rather than showing an empty page.
                data?.let { onLoadSuccess(it.content, isRefresh, it.has_next) } ?: onLoadFailed()
            }

            override fun onError(error: ApiError?) {
                onLoadFailed()
            }
        }, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshData()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // getItemAt can yield null for a position it has no item for; such a tap is ignored.
        getItemAt(position)?.let { Navigator.openScene(it) }
    }
}
