/*
 * Shows a fixed list of group members passed in through fragment arguments and lets the user
 * toggle which ones are selected. onViewCreated reads the member list, any previous selection and
 * the "is_male" flag, then either hands the list to setListData or shows the empty view. loadData
 * does nothing and load-more is off, so the arguments are the only source of rows. A click flips
 * the bean's isSelected flag, updates selectedMembers and refreshes the row with the "ITEM_SELECT"
 * payload, so the adapter swaps only the select icon instead of rebinding the row. A full bind
 * hides the select icon on the current user's own row and rebuilds the tag views through addTags.
 */
package cn.lannenia.maybe.message.group.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfig
import cn.lannenia.maybe.util.ToastUtils
import cn.lannenia.maybe.widget.EmptyErrorView
import cn.lannenia.rose.view.EmptyView
import app.core.base.BasePresenter
import app.core.base.mvp.ui.list.BaseListFragment
import core.framework.base.mvp.view.IBaseView
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.bean.MakeFriendsTagBean
import cn.lannenia.maybe.message.group.bean.GroupMemberBean
import cn.lannenia.maybe.view.TagTextView
import cn.lannenia.rose.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fondesa.recyclerviewdivider.DividerDecoration

/**
 * the type Group select member list fragment
 */
internal class GroupSelectMemberListFragment : BaseListFragment<BasePresenter<*>, IBaseView, GroupMemberBean, BaseViewHolder>() {

    /**
     * Set only from the "is_male" argument in onViewCreated; outside code can read it but not
     * change it.
     */
    var male: Boolean = false
        private set
    /**
     * Replaced as a whole in onViewCreated and changed afterwards only by onItemClick; outside
     * code reads it to get the current selection.
     */
    var selectedMembers =
        ArrayList<GroupMemberBean>()
        private set

    /**
     * Stays null when there are no arguments or no "list" entry, and that case leads to the empty
     * view.
     */
    private var members: ArrayList<GroupMemberBean>? = null
    /**
     * Off because every row arrives at once through the arguments.
     */
    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun createAdapter(): BaseQuickAdapter<GroupMemberBean, BaseViewHolder> {
        // Starts empty; rows are supplied later by setListData in onViewCreated.
        return GroupSelectMemberListAdapter(mutableListOf())
    }

    override fun getEmptyView(): EmptyView {
        return EmptyErrorView.createEmptyView(context, getString(R.string.empyt_member))
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        // Adds an invisible 20dp gap between rows instead of a drawn line.
        val builder = DividerDecoration.builder(mContext)
        builder.asSpace()
        builder.size(ToastUtils.dp2px(20))
        return builder.build()
    }

    /**
     * Left empty on purpose: refresh requests have nothing to fetch because the list never comes
     * from the network.
     */
    override fun loadData(isRefresh: Boolean, page: Int, isLoadMore: Boolean) {}

    override fun getPresenterClass(): Class<BasePresenter<*>> {
        return BasePresenter::class.java
    }

    override fun getViewClass(): Class<IBaseView> {
        return IBaseView::class.java
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
        // A position with no item ends the click here.
        val member = getItem(position) ?: return
        val uid = member.uid
        val currentUid = AppConfig.getUid()
        // The current user can't toggle their own row, which matches convert hiding the icon
        // there; a null uid still allows toggling.
        if (uid != null && uid == currentUid) {
            return
        }
        if (member.isSelected) {
            member.isSelected = false
            // Looks the entry up by uid rather than by reference, because entries restored from
            // "selected_list" are separate objects. If several entries match, the last one wins.
            // For example, with selected uids [5, 8], tapping uid 8 gives deletePosition 1 and
            // leaves [5]. If nothing matches, the flag is still cleared.
            var deletePosition = -1
            selectedMembers.forEachIndexed { index, groupMemberBean ->
                if (groupMemberBean.uid == member.uid) {
                    deletePosition = index
                }
            }
            if (deletePosition >= 0) {
                selectedMembers.removeAt(deletePosition)
            }
        } else {
            member.isSelected = true
            // Appends the clicked bean itself, without checking for an existing entry with the
            // same uid.
            selectedMembers.add(member)
        }
        // The payload sends the refresh through convertPayloads, so only the select icon is
        // redrawn.
        refreshItem(position, "ITEM_SELECT")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { bundle ->
            members = bundle.getParcelableArrayList<GroupMemberBean>("list")
            selectedMembers =
                bundle.getParcelableArrayList<GroupMemberBean>("selected_list") ?: ArrayList()
            male = bundle.getBoolean("is_male")
        }
        // A non-null list, even an empty one, goes to setListData; only a null list shows the
        // empty view directly.
        members?.let {
            setListData(it, false)
        } ?: run {
            showEmptyData()
        }
    }

    /**
     * the type Group select member adapter
     */
    inner class GroupSelectMemberListAdapter(data: MutableList<GroupMemberBean>)
        : BaseQuickAdapter<GroupMemberBean, BaseViewHolder>(
        R.layout.item_group_member_select_list,
        data
    ) {

        /**
         * Only the "ITEM_SELECT" payload is acted on; any other payload value is ignored here.
         */
        override fun convertPayloads(helper: BaseViewHolder, item: GroupMemberBean?, payloads: MutableList<Any>) {
            super.convertPayloads(helper, item, payloads)
            payloads.forEach {
                if ("ITEM_SELECT" == it && null != item) {
                    val ivSelected = helper.getView<ImageView>(R.id.iv_select) ?: return
                    if (item.isSelected) {
                        ivSelected.setImageResource(R.drawable.icon_selected_small)
                    } else {
                        ivSelected.setImageResource(R.drawable.icon_unselected_empty)
                    }
                }
            }
        }

        /**
         * Full bind, used when a row is first shown or rebound without a payload.
         */
        override fun convert(helper: BaseViewHolder, item: GroupMemberBean?) {
            val ivAvatar = helper.getView<NetImageView>(R.id.iv_member_avatar)
            val tvName = helper.getView<TextView>(R.id.tv_member_name)
            val ivSelect = helper.getView<ImageView>(R.id.iv_select)
            item?.let {
                ivAvatar.loadImageWithPlaceholder(item.avatar, R.drawable.icon_avatar_default)
                tvName.text = item.nick
                if (item.isSelected) {
                    ivSelect.setImageResource(R.drawable.icon_selected_small)
                } else {
                    ivSelect.setImageResource(R.drawable.icon_unselected_empty)
                }
                val uid = item.uid
                val currentUid = AppConfig.getUid()
                // The icon is hidden only on the current user's row; a member with a null uid
                // always shows it.
                ivSelect.visibility = if (uid == null || uid != currentUid) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // Tags are rebuilt on every full bind.
                addTags(helper, item)
            }
        }
    }

    /**
     * Clears the container first because recycled holders still hold the previous row's tag views.
     * Tags with a blank desc are skipped entirely, even those with an image. A tag with image_url
     * becomes a 40x16dp image. A blank ext gives a plain text tag. The ext values "sex",
     * "distance" and "address" give a text tag with an icon, and any other ext adds nothing.
     */
    fun addTags(holder: BaseViewHolder, groupMemberBean: GroupMemberBean) {
        val llTags = holder.getView<LinearLayoutCompat>(R.id.ll_tags)
        llTags.removeAllViews()
        val lp = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        )
        // This 4dp right margin applies to text tags; image tags use their own 5dp margin.
        lp.setMargins(0, 0, ToastUtils.dp2px(4), 0)
        groupMemberBean.tags?.let { tagList ->
            // tags with an image are shown as pictures, the rest as text tags
            tagList.filter { !it.desc.isNullOrBlank() }
                .forEach {
                    if (!it.image_url.isNullOrBlank()) {
                        val netImageView = NetImageView(mContext)
                        netImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        val mp = LinearLayoutCompat.LayoutParams(
                            ToastUtils.dp2px(40),
                            ToastUtils.dp2px(16)
                        )
                        mp.setMargins(0, 0, ToastUtils.dp2px(5), 0)
                        llTags.addView(netImageView, mp)
                        netImageView.loadImage(it.image_url)
                    } else if (it.ext.isNullOrBlank()) {
                        llTags.addView(
                            TagTextView(mContext, ToastUtils.parseColor(it.font_color), ToastUtils.parseColor(it.border_color), it.desc!!),
                            lp
                        )
                    } else {
                        when (it.ext) {
                            "sex" -> {
                                val drawableId =
                                    if (groupMemberBean.sex == 0) {
                                        R.drawable.icon_tag_girl
                                    } else {
                                        R.drawable.icon_tag_boy
                                    }
                                llTags.addView(
                                    TagTextView(
                                        mContext,
                                        ToastUtils.parseColor(it.font_color),
                                        ToastUtils.parseColor(it.border_color),
                                        it.desc!!, drawableId
                                    ), lp
                                )
                            }
                            "distance" -> {
                                val currentUid = AppConfig.getUid()
                                // The distance tag is left off the current user's own row.
                                if (groupMemberBean.uid == null || currentUid != groupMemberBean.uid) {
                                    llTags.addView(
                                        TagTextView(
                                            mContext,
                                            ToastUtils.parseColor(it.font_color),
                                            ToastUtils.parseColor(it.border_color),
                                            it.desc!!, R.drawable.icon_tag_distance
                                        ), lp
                                    )
                                }
                            }
                            "address" -> llTags.addView(
                                TagTextView(
                                    mContext,
                                    ToastUtils.parseColor(it.font_color),
                                    ToastUtils.parseColor(it.border_color),
                                    it.desc!!,
                                    R.drawable.icon_tag_location
                                ), lp
                            )
                        }
                    }
                }
        }
    }

}
