/*
 * Shows a centred, cancellable dialog describing progress toward the next chat red package from a
 * ChatRedPackageBean. showRedPackage reports a show event and opens the dialog. It then fills in
 * the description and counts, sets the progress bar, and after layout moves the remaining-count
 * label along the bar.
 */
package app.chat.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.ProgressBar
import android.widget.TextView
import app.core.common.stat.EventReporter
import cn.lannenia.rose.R.id
import cn.lannenia.maybe.bean.ChatRedPackageBean
import cn.lannenia.rose.R

class ChatRedPackageDialog(context: Context) : BaseChatDialog(context) {

    init {
        setWindowSize(-1, -2)
        setWindowGravity(Gravity.CENTER)
    }

    @SuppressLint("SetTextI18n")
    fun showRedPackage(redPackage: ChatRedPackageBean) {
        EventReporter.reportShow(mContext, -141, 5);
        // show() comes first because onCreate, which it triggers, sets the layout that these
        // findViewById calls read.
        show()
        findViewById<TextView>(id.tvDesc).text = redPackage.next_red_pack_tip_msg
        findViewById<TextView>(id.tvMsgCount).text = "${redPackage.per_red_pack_msg_cnt}条"
        findViewById<TextView>(id.tvMsgProgress).text = "${redPackage.left_msg_cnt}条"
        // The bar's max is the per-pack count and its progress is the messages left, so the bar is
        // full when left equals per-pack.
        findViewById<ProgressBar>(id.progressbar).max = redPackage.per_red_pack_msg_cnt
        findViewById<ProgressBar>(id.progressbar).progress = redPackage.left_msg_cnt
        // Posted so that the bar has been measured and its width is known.
        findViewById<ProgressBar>(id.progressbar).post {
            // The ratio is taken in floating point: width 700, 30 per pack and 10 left
            // give about 233 px. A zero per-pack count leaves the label at offset 0.
            val width = if (redPackage.per_red_pack_msg_cnt > 0) (findViewById<ProgressBar>(id.progressbar).width.toFloat() /
                    redPackage.per_red_pack_msg_cnt) * redPackage.left_msg_cnt else 0f
            findViewById<TextView>(id.tvMsgProgress).translationX = width.toFloat()
        }
        // The chat button only dismisses the dialog.
        findViewById<TextView>(id.tvChat).setOnClickListener {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_chat_red_package_desc)
        setCancelable(true)

    }
}
