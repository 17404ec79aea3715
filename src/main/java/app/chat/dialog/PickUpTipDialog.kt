/*
 * Shows a centred, non-cancellable pickup tip whose close and confirm buttons both just dismiss
 * it, with dark status bar text applied when the context is an Activity.
 */
package app.chat.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import cn.lannenia.rose.R.id
import cn.lannenia.rose.R
import com.gyf.immersionbar.ImmersionBar

class PickUpTipDialog(context: Context) : BaseChatDialog(context) {

    init {
        setWindowSize(-1, -1)
        setWindowGravity(Gravity.CENTER)
    }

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
        setContentView(R.layout.dialog_send_pick_up_tip)
        // The back key and outside taps are ignored, so the two buttons are the only way to close
        // it.
        setCancelable(false)
        setupWindow()
        findViewById<ImageView>(id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<LinearLayout>(id.viewOk).setOnClickListener {
            dismiss()
        }
    }
}
