package app.chat.dialog

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import app.deeplink.Navigator
import cn.lannenia.maybe.message.group.bean.GroupMemberSelectListBean
import com.alibaba.android.arouter.launcher.ARouter
import com.trello.rxlifecycle3.LifecycleProvider

/**
 * The gift panel of a chat scene: whom the gift goes to (one user, or in a group the members the
 * member picker returns, request code 102). Sending a gift is paid and goes through the gift
 * panel's purchase, which answers unpaid here.
 */
class GiftSendDialog(
    private val activity: AppCompatActivity,
    private val provider: LifecycleProvider<*>?,
    private val inGroup: Boolean
) : SimpleRowsDialog(activity) {
    var scene: String? = null
    var targetUid: Long = 0
    var targetNick: String? = null
    var groupId: Long = 0
    var selectedMembers: GroupMemberSelectListBean? = null

    /** The panel for one user. */
    fun show(scene: String, uid: Long, avatar: String?, nick: String?, sex: Int, groupId: Long) {
        this.scene = scene
        targetUid = uid
        targetNick = nick
        this.groupId = groupId
        selectedMembers = null
        render()
        show()
    }

    /** The group's panel: the members are picked first. */
    fun show(scene: String, groupId: Long) {
        this.scene = scene
        targetUid = 0
        targetNick = null
        this.groupId = groupId
        render()
        show()
    }

    fun setSelectedMember(members: GroupMemberSelectListBean) {
        selectedMembers = members
        render()
    }

    private fun render() {
        clearRows()
        addRow(targetNick ?: selectedMembers?.let { "${it.getSize()}" } ?: "")
        if (inGroup && targetUid == 0L) {
            addRow(activity.getString(cn.lannenia.rose.R.string.select_member_to_send_gift)) {
                ARouter.getInstance().build("/message/group_member_select_list")
                    .withLong("group_id", groupId).navigation(activity as Activity, 102)
            }
        }
    }
}
