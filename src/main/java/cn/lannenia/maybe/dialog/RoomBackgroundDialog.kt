/*
 * Lists a voice room's backgrounds from the server and sets the tapped one as the room's
 * background. show stores the room ids both in fields and in the arguments, and onCreateView reads
 * them back from the arguments. onCreateView then fetches the list for voiceRoomId and adds one
 * row per background. A tap calls pick, which closes the dialog and posts the chosen image
 * together with both ids.
 */
package cn.lannenia.maybe.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.core.common.net.callback.ResponseCallback
import app.core.common.net.client.ApiClient
import app.core.common.net.client.ResponseType
import app.core.common.net.error.ApiError
import app.core.common.toast.ToastUtil
import app.core.main.api.ApiRequest

/** The backgrounds a voice room's host can pick; a tap makes it the room's background. */
class RoomBackgroundDialog : BaseDialogFragment() {
    /** One background on offer. */
    class RoomBackground {
        /**
         * Shown as the row label; a null name gives an empty row label.
         */
        var name: String? = null
        /**
         * Sent as room_bg_img when picked; null is sent as an empty string.
         */
        var img: String? = null
    }

    private var voiceRoomId = 0L
    private var liveRecordId: Long? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        arguments?.let {
            // The field's own value is the fallback, so a missing key keeps what show set, or 0.
            voiceRoomId = it.getLong("voice_room_id", voiceRoomId)
            // Set only when the key exists, because show writes it only for a non-null id;
            // otherwise it stays null instead of becoming 0.
            if (it.containsKey("live_record_id")) liveRecordId = it.getLong("live_record_id")
        }
        val root = listPanel(inflater.context, "更换背景")
        val ctx = inflater.context.applicationContext
        ApiClient.getInstance().get(BACKGROUNDS,
            ApiRequest.RequestParamsBuilder().put("voice_room_id", voiceRoomId).build(ctx),
            ResponseType<List<RoomBackground>>(List::class.java, RoomBackground::class.java),
            object : ResponseCallback<List<RoomBackground>>() {
                override fun onSuccess(data: List<RoomBackground>?) {
                    // The reply can arrive after the dialog was closed, and without this check
                    // rows would be added to a fragment that is no longer attached.
                    if (!isAdded) return
                    // Null and empty replies both get one placeholder row with no click action;
                    // for null, the forEach below then adds nothing.
                    if (data.isNullOrEmpty()) {
                        addRow("暂无可用背景", null)
                    }
                    data?.forEach { bg -> addRow(bg.name ?: "") { pick(bg) } }
                }

                override fun onFail(error: ApiError) {
                    ToastUtil.show(ctx, error.message)
                }
            })
        return root
    }

    private fun pick(bg: RoomBackground) {
        // Taken before dismiss because requireContext throws once the fragment is detached, and
        // the application context outlives the dialog, so the toasts still show.
        val ctx = requireContext().applicationContext
        dismiss()
        // A missing live record id goes as 0 and a missing image as an empty string.
        ApiClient.getInstance().request(ApiClient.getInstance().post(SET_BACKGROUND,
            ApiRequest.RequestParamsBuilder().put("voice_room_id", voiceRoomId)
                .put("live_record_id", liveRecordId ?: 0L).put("room_bg_img", bg.img ?: "").build(ctx),
            null, ResponseType(Any::class.java)),
            object : ResponseCallback<Any>() {
                override fun onSuccess(data: Any?) {
                    ToastUtil.show(ctx, "背景已更换")
                }

                override fun onFail(error: ApiError) {
                    ToastUtil.show(ctx, error.message)
                }
            })
    }

    companion object {
        const val BACKGROUNDS = "/api/voice_room/backgrounds"
        const val SET_BACKGROUND = "/api/voice_room/background/set"

        fun show(fm: FragmentManager, voiceRoomId: Long, liveRecordId: Long?): RoomBackgroundDialog {
            val dialog = RoomBackgroundDialog()
            dialog.voiceRoomId = voiceRoomId
            dialog.liveRecordId = liveRecordId
            dialog.arguments = Bundle().apply {
                putLong("voice_room_id", voiceRoomId)
                liveRecordId?.let { putLong("live_record_id", it) }
            }
            dialog.show(fm, "RoomBackgroundDialog")
            return dialog
        }
    }
}
