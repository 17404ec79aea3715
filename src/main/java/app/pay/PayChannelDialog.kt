/*
 * Dialog that lets the user choose how to pay. newInstance stores the price and a source number in
 * the arguments. onCreateView builds a vertical column holding the price line and one row per
 * channel. A tap on a row dismisses the dialog, then reports that row's channel string ("wx" or
 * "alipay") to callback. The caller sets callback after creating the dialog; with none set, a tap
 * only closes it.
 */
package app.pay

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import cn.lannenia.rose.R

/** The sheet that shows a price and lets the user pick the payment channel ("wx" or "alipay"). */
class PayChannelDialog : DialogFragment() {
    var callback: PayHelper.ChannelCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(48, 48, 48, 48)
        }
        root.addView(TextView(context).apply {
            id = R.id.pay_price
            // A missing price fills the amount string with empty text.
            text = getString(R.string.str_amount, arguments?.getString(KEY_PRICE) ?: "")
        })
        for ((viewId, textId, channel) in listOf(
            Triple(R.id.pay_wx, R.string.pay_wechat, "wx"),
            Triple(R.id.pay_alipay, R.string.pay_alipay, "alipay"))) {
            root.addView(TextView(context).apply {
                id = viewId
                setText(textId)
                setPadding(0, 32, 0, 32)
                setOnClickListener {
                    // Dismissing with state loss allowed lets the tap close the dialog even after
                    // the host has saved its state.
                    dismissAllowingStateLoss()
                    callback?.onPay(channel)
                }
            })
        }
        return root
    }

    companion object {
        private const val KEY_PRICE = "price"
        private const val KEY_SOURCE = "source"

        fun newInstance(price: String?, source: Int) = PayChannelDialog().apply {
            arguments = Bundle().apply {
                putString(KEY_PRICE, price)
                putInt(KEY_SOURCE, source)
            }
        }
    }
}
