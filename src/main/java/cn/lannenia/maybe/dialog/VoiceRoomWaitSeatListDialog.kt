/*
 * Loads a voice room's seat queue and lists it, numbered from 1 in the server's order. A manager's
 * rows each carry an agree action, which posts the user to AGREE and calls onAgreed on success.
 * For anyone else the rows have no action, and a withdraw row appears only when the current user
 * is in the queue. show sets the ids, the role and the callbacks in fields before showing, and
 * load runs once from onCreateView.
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
 * The users waiting for a seat of a voice room, in order. The host or a manager lets one up with a
 * tap (onAgreed follows the server's yes); anyone else sees the line and may withdraw their own
 * application (onCancelApply).
 */
class VoiceRoomWaitSeatListDialog : BaseDialogFragment() {
    private var liveRecordId = 0L
    private var voiceRoomId = 0L
    private var isManager = false
    /**
     * Both callbacks default to doing nothing.
     */
    private var onCancelApply: () -> Unit = {}
    private var onAgreed: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = listPanel(inflater.context, if (isManager) "上麦申请" else "排麦列表")
        load()
        return root
    }

    private fun load() {
        val ctx = requireContext().applicationContext
        ApiClient.getInstance().get(VoiceRoomInfoRequest.WAIT_LIST,
            ApiRequest.RequestParamsBuilder().put("voice_room_id", voiceRoomId).build(ctx),
            ResponseType<List<VoiceRoomUser>>(List::class.java, VoiceRoomUser::class.java),
            object : ResponseCallback<List<VoiceRoomUser>>() {
                override fun onSuccess(data: List<VoiceRoomUser>?) {
                    // A reply that arrives after the dialog was closed adds no rows.
                    if (!isAdded) return
                    // A null reply counts as empty and gets the placeholder row.
                    val users = data.orEmpty()
                    if (users.isEmpty()) {
                        addRow("暂无申请", null)
                    }
                    users.forEachIndexed { i, user ->
                        val text = "${i + 1}. ${user.nick ?: user.uid}"
                        if (isManager) {
                            addRow("$text  同意") { agree(user) }
                        } else {
                            addRow(text, null)
                        }
                    }
                    // Managers never get this row; others get it only when their own uid is in the
                    // reply.
                    if (!isManager && users.any { it.uid == AppConfig.getUid() }) {
                        addRow("取消申请") {
                            // Withdrawing only closes the dialog and calls onCancelApply; this
                            // class sends no request for it.
                            dismiss()
                            onCancelApply()
                        }
                    }
                }

                override fun onFail(error: ApiError) {
                    ToastUtil.show(ctx, error.message)
                }
            })
    }

    private fun agree(user: VoiceRoomUser) {
        // Taken before dismiss, since requireContext throws after the fragment detaches.
        val ctx = requireContext().applicationContext
        dismiss()
        // Sends the room, the live record and the uid of the user being let up.
        ApiClient.getInstance().request(ApiClient.getInstance().post(AGREE,
            ApiRequest.RequestParamsBuilder().put("voice_room_id", voiceRoomId).put("live_record_id", liveRecordId)
                .put("uid", user.uid).build(ctx), null, ResponseType(Any::class.java)),
            object : ResponseCallback<Any>() {
                override fun onSuccess(data: Any?) {
                    // Success shows no toast of its own. onAgreed runs only here, and a failure
                    // just shows the server's message.
                    onAgreed()
                }

                override fun onFail(error: ApiError) {
                    ToastUtil.show(ctx, error.message)
                }
            })
    }

    companion object {
        const val AGREE = "/api/voice_room/seat/agree"

        fun show(
            context: Context, liveRecordId: Long, voiceRoomId: Long, fm: FragmentManager,
            onCancelApply: () -> Unit, isManager: Boolean, onAgreed: () -> Unit
        ): VoiceRoomWaitSeatListDialog {
            val dialog = VoiceRoomWaitSeatListDialog()
            dialog.liveRecordId = liveRecordId
            dialog.voiceRoomId = voiceRoomId
            dialog.isManager = isManager
            dialog.onCancelApply = onCancelApply
            dialog.onAgreed = onAgreed
            dialog.show(fm, "VoiceRoomWaitSeatListDialog")
            return dialog
        }
    }
}
