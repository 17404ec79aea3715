/*
 * Shows a centred, non-cancellable prompt that sends the user to chat settings to turn on voice or
 * video invitations. showInviteType opens the dialog, then sets the image, title and message for
 * "VOICE" or "VIDEO". Any other type keeps the layout's default content. onCreate sets the layout,
 * applies dark status bar text and wires the close and confirm buttons.
 */
package app.chat.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.deeplink.Navigator
import cn.lannenia.rose.R.id
import cn.lannenia.rose.R
import com.gyf.immersionbar.ImmersionBar

class InviteReceiveDialog(context: Context) : BaseChatDialog(context) {

    init {
        setWindowSize(-1, -1)
        setWindowGravity(Gravity.CENTER)
    }

    fun showInviteType(type: String) {
        // Must come before the lookups, since the layout is set in onCreate, which show()
        // triggers.
        show()
        when (type) {
            "VOICE" -> {
                findViewById<ImageView>(id.ivImage).setImageResource(R.drawable.img_invite_audio_receive)
                findViewById<TextView>(id.tvMessage).text =
                    context.getString(R.string.hint_open_voice_or_audio_switch, "语音", "语音")
                findViewById<TextView>(id.tvTitle).text =
                    context.getString(R.string.title_open_voice_or_audio_switch, "语音")
            }
            "VIDEO" -> {
                findViewById<ImageView>(id.ivImage).setImageResource(R.drawable.img_invite_video_receive)
                findViewById<TextView>(id.tvMessage).text =
                    context.getString(R.string.hint_open_voice_or_audio_switch, "视频", "视频")
                findViewById<TextView>(id.tvTitle).text =
                    context.getString(R.string.title_open_voice_or_audio_switch, "视频")
            }
        }
    }

    /**
     * Applied only when the context is an Activity.
     */
    fun setupWindow() {
        (mContext as? Activity)?.let {
            ImmersionBar.with(it, this).apply {
                statusBarDarkFont(true, 0f)
                init()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_invite_video_receive)
        // The back key and outside taps are ignored, so closing or confirming is the only way out.
        setCancelable(false)
        setupWindow()
        findViewById<ImageView>(id.ivClose).setOnClickListener {
            dismiss()
        }
        // Confirm opens the chat settings route and then dismisses.
        findViewById<LinearLayout>(id.viewOk).setOnClickListener {
            Navigator.navigate("/me/chat_setting", null)
            dismiss()
        }
    }
}
