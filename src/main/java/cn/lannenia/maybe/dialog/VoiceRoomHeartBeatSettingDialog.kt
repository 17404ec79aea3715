/*
 * Lists each occupied seat with its user's heart rate, and offers one row that turns the heart
 * rates off for the current live. show hands over the room info and a copy of the seat list. close
 * sends the switch-off for the live record id and, on success, marks that same room info object as
 * closed, so whoever passed it in sees the change.
 */
package cn.lannenia.maybe.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.core.common.net.callback.ResponseCallback
import app.core.common.net.error.ApiError
import app.core.common.toast.ToastUtil
import app.core.main.message.voiceroom.VoiceRoomInfoRequest
import cn.lannenia.im.voiceroom.model.VoiceRoomSeat
import cn.lannenia.maybe.bean.VoiceRoomCombineInfo

/**
 * The heart rates of a voice room (the host's settings): each seated user's rate, and turning the
 * heart rates off for the live.
 */
class VoiceRoomHeartBeatSettingDialog : BaseDialogFragment() {
    private var combineInfo: VoiceRoomCombineInfo? = null
    private var seats: List<VoiceRoomSeat> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = listPanel(inflater.context, "心动值")
        // Empty seats are skipped. A seat at index 2 with nick A and an empty rate reads "3号麦 A
        // 0".
        seats.filter { it.user != null }.forEach { seat ->
            addRow("${seat.index + 1}号麦 ${seat.user?.nick ?: ""}  ${seat.heart_rate.takeUnless { it.isNullOrEmpty() } ?: "0"}", null)
        }
        addRow("关闭心动值") { close() }
        return root
    }

    private fun close() {
        // Without a live record id nothing is sent and the dialog stays open.
        val liveRecordId = combineInfo?.live_record?.live_record_id ?: return
        // Taken before dismiss, since requireContext throws once the fragment is detached.
        val ctx = requireContext().applicationContext
        dismiss()
        VoiceRoomInfoRequest(ctx).switchHeartRate(liveRecordId, false,
            object : ResponseCallback<String>() {
                override fun onSuccess(data: String?) {
                    // Both flags are updated on the object the caller passed in.
                    combineInfo?.isHeartRateOpen = false
                    combineInfo?.heart_rate_switch = 0
                    ToastUtil.show(ctx, "已关闭心动值")
                }

                override fun onFail(error: ApiError) {
                    ToastUtil.show(ctx, error.message)
                }
            })
    }

    companion object {
        fun show(
            context: Context, combineInfo: VoiceRoomCombineInfo?, seats: List<VoiceRoomSeat>, fm: FragmentManager
        ): VoiceRoomHeartBeatSettingDialog {
            val dialog = VoiceRoomHeartBeatSettingDialog()
            dialog.combineInfo = combineInfo
            // A copy, so later changes to the caller's list do not alter these rows.
            dialog.seats = ArrayList(seats)
            dialog.show(fm, "VoiceRoomHeartBeatSettingDialog")
            return dialog
        }
    }
}
