/*
 * Lists the server's labels as wrapped flexbox chips and marks as selected those whose titles
 * match labels passed in through the arguments. It also caps how many labels can be selected.
 * onViewCreated reads the arguments first and then asks for a refresh; loadData's callback fills
 * the list and sets the shared selectedCount and maxSelectCount. onItemClick reads both counts and
 * updates selectedCount. Each change is reported to the host through selectionListener, and the
 * host reads the final choice through getSelectedLabelTitles.
 */
package cn.lannenia.maybe.my

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.lannenia.rose.view.EmptyView
import app.core.base.mvp.ui.list.BaseListFragment
import app.core.base.net.lifecycle.LifecycleRequestHelper
import app.core.common.net.client.ApiClient
import app.core.common.net.client.ResponseType
import app.core.common.net.callback.ResponseCallback
import app.core.common.net.error.ApiError
import cn.lannenia.maybe.util.ToastUtils
import cn.lannenia.maybe.widget.EmptyErrorView
import app.core.main.api.ApiPaths
import app.core.main.api.ApiRequest
import cn.lannenia.maybe.bean.UserInfo
import cn.lannenia.maybe.bean.UserInfoLabelWrapper
import cn.lannenia.maybe.view.HeaderSupportFlexboxLayoutManager
import cn.lannenia.rose.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class UserInfoLabelSelectFragment : BaseListFragment<Any, Any, UserInfo.UserLabel, BaseViewHolder>() {

    /**
     * Preselected labels from the arguments; they are matched to server labels by title only.
     */
    private var labelList: List<UserInfo.UserLabel> = arrayListOf()
    /**
     * Running count checked against maxSelectCount on each tap; both stay 0 until a load succeeds.
     */
    private var selectedCount = 0
    private var maxSelectCount = 0

    private var selectionListener: ((selectedCount: Int, maxCount: Int) -> Unit)? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
    }

    override fun createAdapter(): BaseQuickAdapter<UserInfo.UserLabel, BaseViewHolder> {
        return LabelAdapter(arrayListOf())
    }

    override fun createEmptyView(): EmptyView {
        return EmptyErrorView.createEmptyAboutMessage(mContext)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return HeaderSupportFlexboxLayoutManager(mContext, 0, 1)
    }

    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    /**
     * Reads each item's own flag in the adapter data rather than selectedCount, in list order.
     */
    fun getSelectedLabelTitles(): List<String> {
        val selectedList = this.data.filter { it.selected }
        return selectedList.map { it.title }
    }

    /**
     * Must run before the refresh in onViewCreated, because the load callback compares against
     * labelList.
     */
    fun setupLabels() {
        labelList = arguments?.getParcelableArrayList("user_label_list")
                ?: arrayListOf()

        headerLayout?.setBackgroundColor(ToastUtils.color(this, R.color.color_f4f4f4))
        headerLayout?.setPadding(ToastUtils.dp2px(10), 0, ToastUtils.dp2px(10), 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupLabels()

        refreshData()
    }

    override fun loadData(isRefresh: Boolean, pageNo: Int, isShowLoading: Boolean) {
        LifecycleRequestHelper.request(this, ApiClient.getInstance().request(
                ApiPaths.USER_LABEL_LIST,
                ApiRequest.RequestParamsBuilder().setContext(mContext),
                ResponseType(UserInfoLabelWrapper::class.java)
        ), object : ResponseCallback<UserInfoLabelWrapper>() {
            override fun onSuccess(data: UserInfoLabelWrapper?) {
                super.onSuccess(data)

                // A null or empty result shows the empty view and leaves the counts and the host
                // title unchanged.
                if (data == null || data.labels.isNullOrEmpty()) {
                    showEmptyView()
                    return
                }

                // Labels passed in by the caller start out selected
                val selectedLabelTitles = arrayListOf<String>()
                labelList.forEach {
                    selectedLabelTitles.add(it.title)
                }
                // Counts server labels, not passed-in ones. Example: passed [A, B], server [A, C,
                // D] gives 1, because B is not on the server.
                selectedCount = data.labels.count { selectedLabelTitles.contains(it.title) }
                // The limit comes from the server response, not from the caller.
                maxSelectCount = data.max_selected_cnt

                // Called before showData, so the title updates before the chips appear.
                selectionListener?.invoke(selectedCount, maxSelectCount)

                data.labels.forEach {
                    it.selected = selectedLabelTitles.contains(it.title)
                }

                showData(data.labels, isRefresh, false)
            }

            override fun onFailure(error: ApiError?) {
                super.onFailure(error)

                showEmptyView()
            }
        })
    }

    /**
     * The count is checked before the flag is flipped, so a rejected tap changes nothing.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)

        // A position with no item is ignored.
        val item = getItem(position) ?: return

        // Example: with 5 of 5 selected, tapping an unselected chip gives 6 > 5, so a toast is
        // shown and nothing changes. Deselecting only lowers the count, so it is always allowed.
        var finalSelectedCount = selectedCount

        if (item.selected) {
            finalSelectedCount--
        } else {
            finalSelectedCount++
        }

        if (finalSelectedCount > maxSelectCount) {
            ToastUtils.showToast(this, "最多可选择${maxSelectCount}个标签")
            return
        }

        selectedCount = finalSelectedCount

        item.selected = !item.selected
        // The payload sends the update to convertPayloads, which only toggles the chip's selected
        // state instead of rebinding the whole cell.
        notifyItemChanged(position, "REFRESH_SELECTED")

        selectionListener?.invoke(selectedCount, maxSelectCount)
    }

    fun setOnSelectedListener(onSelected: (selectedCount: Int, maxCount: Int) -> Unit) {
        this.selectionListener = onSelected
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * convert does a full bind of title and selected state. convertPayloads handles the partial
     * "REFRESH_SELECTED" update.
     */
    inner class LabelAdapter(data: List<UserInfo.UserLabel>)
        : BaseQuickAdapter<UserInfo.UserLabel, BaseViewHolder>(R.layout.layout_user_label_item, data) {

        override fun convert(helper: BaseViewHolder, item: UserInfo.UserLabel) {
            helper.setText(R.id.tv_label, item.title)

            helper.getView<TextView>(R.id.tv_label).isSelected = item.selected
        }

        override fun convertPayloads(helper: BaseViewHolder, item: UserInfo.UserLabel?, payloads: MutableList<Any>) {
            super.convertPayloads(helper, item, payloads)

            // Payloads other than "REFRESH_SELECTED" are ignored.
            payloads.forEach {
                when (it) {
                    "REFRESH_SELECTED" -> {
                        item ?: return@forEach

                        helper.getView<TextView>(R.id.tv_label).isSelected = item.selected
                    }
                }
            }
        }
    }
}
