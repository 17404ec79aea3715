/*
 * Shows a paged list of people who can be invited into a group, with each row showing a name, an
 * avatar, an invite button and a sex and age tag. onCreate reads the friends flag, the group id
 * and an optional trade goods bean from the arguments, and onViewCreated starts the first refresh.
 * loadData then asks the presenter for one page of friends or of other users. Tapping a row's
 * invite button sends the group id, the goods, the item and its position to the presenter.
 * onInviteUpdated marks the row as invited and redraws only that row through the
 * "MODIFY_HAS_INVITE" payload, which convertPayloads handles.
 */
package cn.lannenia.maybe.message.group.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.trade.model.bean.TradeGoodsBean
import cn.lannenia.maybe.view.TagTextView
import cn.lannenia.rose.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import shared.core.app.message.group.bean.GroupInviteMemberBean
import app.groupchat.presenter.GroupInviteMemberPresenter
import shared.core.app.message.group.view.GroupInviteMemberView
import cn.lannenia.maybe.util.ToastUtils
import shared.core.app.view.EmptyViewUtils
import cn.lannenia.rose.view.EmptyView
import app.core.base.mvp.ui.list.BaseListFragment

class GroupInviteMemberListFragment : BaseListFragment<GroupInviteMemberPresenter, GroupInviteMemberView, GroupInviteMemberBean, BaseViewHolder>(), GroupInviteMemberView {
    /**
     * Decides which list the presenter loads and which empty view is shown; onCreate sets it from
     * the IS_FRIENDS argument and it defaults to false.
     */
    var isFriends = false
    /**
     * Stays 0 when the arguments carry no "group_id".
     */
    var groupId: Long = 0L
    /**
     * Passed unchanged into every invite request; it is null when there is no TRADE_GOODS
     * argument.
     */
    var tradeGoods: TradeGoodsBean? = null

    companion object {}

    override fun createAdapter(): BaseQuickAdapter<GroupInviteMemberBean, BaseViewHolder> {
        return MemberListAdapter(arrayListOf())
    }

    override fun createEmptyView(): EmptyView {
        return if (isFriends) {
            // The friends tab gets a hint that there are no close friends yet and that chatting
            // more makes people close friends; any other list gets the default empty view.
            EmptyViewUtils.createWithText(context, "暂无密友，多聊天互动就能成为密友哦～")
        } else {
            EmptyViewUtils.createDefault(context)
        }
    }

    override fun getPresenterClass(): Class<GroupInviteMemberPresenter> {
        return GroupInviteMemberPresenter::class.java
    }

    override fun getViewClass(): Class<GroupInviteMemberView> {
        return GroupInviteMemberView::class.java
    }

    override fun loadData(isRefresh: Boolean, page: Int, isLoadMore: Boolean) {
        // isLoadMore is not forwarded; only the friends flag, the page and the refresh flag reach
        // the presenter.
        presenter.getData(this.isFriends, page , isRefresh)
    }

    override fun onInviteUpdated(isSuccess: Boolean, memberId: Long, position: Int) {
        if (isSuccess) {
            val item = getListItem(position)
            // The list may change between the request and the reply, so the id check confirms the
            // row still holds the same member; if the row holds someone else, or is missing,
            // nothing is updated.
            if (item?.id == memberId) {
                item.isInvited = true
                // The payload lets the adapter redraw only the button instead of rebinding the
                // whole row.
                refreshItem(position, "MODIFY_HAS_INVITE")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isFriends = it.getBoolean("IS_FRIENDS",false)
            groupId = it.getLong("group_id")
            tradeGoods = it.getParcelable("TRADE_GOODS")
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        val item = getListItem(position)
        // Rows already invited ignore every child click, so the same member is never sent a second
        // request from here.
        if (item.isInvited) {
            return
        }
        if (view.id == R.id.tv_invite) {
            presenter?.inviteMember(groupId,tradeGoods,item, position)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startRefresh()
    }


    inner class MemberListAdapter(data: MutableList<GroupInviteMemberBean>) : BaseQuickAdapter<GroupInviteMemberBean, BaseViewHolder>(R.layout.item_group_invite_member_list, data) {

        override fun convertPayloads(helper: BaseViewHolder, item: GroupInviteMemberBean?, payloads: MutableList<Any>) {
            super.convertPayloads(helper, item, payloads)
            payloads.forEach { payload ->
                if (payload is String) {
                    if (payload == "MODIFY_HAS_INVITE") {
                        helper.setText(R.id.tv_invite, "已邀请")
                        helper.setBackgroundRes(R.id.tv_invite, R.drawable.shape_gradient_button_r30_a30)
                    }
                }
            }
        }

        fun addTags(holder: BaseViewHolder, item: GroupInviteMemberBean) {
            if (item.sex == -1) {
                return
            }
            val tagsLayout = holder.getView<LinearLayoutCompat>(R.id.ll_tags)
            // A recycled holder may still show tags from an earlier item, so they are cleared
            // before one tag is added.
            tagsLayout.removeAllViews()
            val layoutParams = LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // A 4dp right margin spaces the tags apart.
            layoutParams.setMargins(0, 0, ToastUtils.dp2px(4), 0)

            var resId = R.drawable.icon_tag_boy
            var textId = R.color.color_7a91ff
            // Only sex 0 gets the girl icon and pink text; every other value except -1, such as 1
            // or 2, keeps the boy styling.
            if (item.sex == 0) {
                resId = R.drawable.icon_tag_girl
                textId = R.color.color_f492bc
            }
            val textColor = ToastUtils.getColor(textId)
            tagsLayout.addView(TagTextView(mContext, textColor, textColor, item.age.toString(), resId), layoutParams)
        }

        override fun convert(helper: BaseViewHolder, item: GroupInviteMemberBean?) {
            item?.run {
                // A null nickname shows as empty text, and a null avatar loads "" with the default
                // avatar drawable as fallback.
                helper.setText(R.id.tv_member_name, this.nickname ?: "")
                helper.getView<NetImageView>(R.id.iv_member_avatar).loadImage(this.avatar ?: "", R.drawable.icon_avatar_default)
                // The invite button's text and background are always set in both branches, so a
                // recycled row never keeps the "已邀请" (invited) look of an earlier member.
                if (this.isInvited) {
                    helper.setText(R.id.tv_invite, "已邀请")
                    helper.setBackgroundRes(R.id.tv_invite, R.drawable.shape_gradient_button_r30_a30)
                } else {
                    helper.setText(R.id.tv_invite, "发送邀请")
                    helper.setBackgroundRes(R.id.tv_invite, R.drawable.shape_gradient_button_r30)
                }
                addTags(helper, this)
                // Registers the button so that taps reach onItemChildClick.
                helper.addOnClickListener(R.id.tv_invite)
            }
        }
    }
}
