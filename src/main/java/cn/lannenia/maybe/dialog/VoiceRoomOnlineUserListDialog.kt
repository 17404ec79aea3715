/*
 * Loads a voice room's online users and shows them as rows, under a title that depends on the
 * mode. show sets every option and callback in fields before showing. onCreateView adds the reward
 * row when asked for and starts load, whose reply adds the user rows. A tap goes to onPick, which
 * closes the dialog and either hands the user to onUser or, in invite mode, posts an invitation
 * and calls onInvited only when the server accepts it.
 */
package cn.lannenia.maybe.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.config.AppConfig
import app.core.common.net.callback.ResponseCallback
import app.core.common.net.client.ApiClient
import app.core.common.net.client.ResponseType
import app.core.common.net.error.ApiError
import app.core.common.toast.ToastUtil
import app.core.main.api.ApiRequest
import app.core.main.message.voiceroom.VoiceRoomInfoRequest
import cn.lannenia.im.voiceroom.model.VoiceRoomUser

/**
 * The users in a voice room. A tap hands the user to onUser; withReward adds a reward row on top
 * (onUser(null)). In invite mode (the host on an empty seat) a tap invites the user to a seat
 * instead, and onInvited follows the server's yes.
 */
class VoiceRoomOnlineUserListDialog : BaseDialogFragment() {
    private var liveRecordId = 0L
    private var voiceRoomId = 0L
    private var invite = false
    private var withReward = false
    /**
     * Both callbacks default to doing nothing, so onInvited may be left out of show.
     */
    private var onUser: (VoiceRoomUser?) -> Unit = {}
    private var onInvited: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = listPanel(inflater.context, if (invite) "邀请上麦" else "在线用户")
        if (withReward) {
            // Closes first, then passes null to onUser, which marks the reward choice as opposed
            // to a user.
            addRow("打赏麦上用户") {
                dismiss()
                onUser(null)
            }
        }
        load()
        return root
    }

    private fun load() {
        val ctx = requireContext().applicationContext
        ApiClient.getInstance().get(VoiceRoomInfoRequest.ONLINE_USERS,
            ApiRequest.RequestParamsBuilder().put("voice_room_id", voiceRoomId).build(ctx),
            ResponseType<List<VoiceRoomUser>>(List::class.java, VoiceRoomUser::class.java),
            object : ResponseCallback<List<VoiceRoomUser>>() {
                override fun onSuccess(data: List<VoiceRoomUser>?) {
                    // Rows from a reply that arrives after the dialog was closed are dropped.
                    if (!isAdded) return
                    // In invite mode the current user is left out, so the host cannot invite
                    // themselves; otherwise every returned user is listed. A null reply counts as
                    // empty and gets the placeholder row.
                    val users = data.orEmpty().filter { !invite || it.uid != AppConfig.getUid() }
                    if (users.isEmpty()) {
                        addRow("暂无用户", null)
                    }
                    // A user with no nick is shown by uid.
                    users.forEach { user -> addRow(user.nick ?: user.uid.toString()) { onPick(user) } }
                }

                override fun onFail(error: ApiError) {
                    ToastUtil.show(ctx, error.message)
                }
            })
    }

    private fun onPick(user: VoiceRoomUser) {
        // Taken before dismiss, as requireContext throws once the fragment is detached, and the
        // toasts below still need a context.
        val ctx = requireContext().applicationContext
        dismiss()
        if (!invite) {
            onUser(user)
            return
        }
        // Sends the room, the live record and the picked uid.
        ApiClient.getInstance().request(ApiClient.getInstance().post(INVITE,
            ApiRequest.RequestParamsBuilder().put("voice_room_id", voiceRoomId).put("live_record_id", liveRecordId)
                .put("uid", user.uid).build(ctx), null, ResponseType(Any::class.java)),
            object : ResponseCallback<Any>() {
                override fun onSuccess(data: Any?) {
                    ToastUtil.show(ctx, "已邀请${user.nick ?: ""}上麦")
                    // onInvited runs only here; a failure just shows the server's message.
                    onInvited()
                }

                override fun onFail(error: ApiError) {
                    ToastUtil.show(ctx, error.message)
                }
            })
    }

    companion object {
        const val INVITE = "/api/voice_room/seat/invite"

        fun show(
            context: Context, liveRecordId: Long, voiceRoomId: Long, fm: FragmentManager, invite: Boolean,
            onUser: (VoiceRoomUser?) -> Unit, withReward: Boolean, onInvited: () -> Unit = {}
        ): VoiceRoomOnlineUserListDialog {
            val dialog = VoiceRoomOnlineUserListDialog()
            dialog.liveRecordId = liveRecordId
            dialog.voiceRoomId = voiceRoomId
            dialog.invite = invite
            dialog.withReward = withReward
            dialog.onUser = onUser
            dialog.onInvited = onInvited
            dialog.show(fm, "VoiceRoomOnlineUserListDialog")
            return dialog
        }
    }
}
