/*
 * Shows the recharge prompt as a DialogFragment whose text depends on one flag, giving either the
 * plain prompt or the not-enough-diamonds note. Both forms have a button that dismisses the dialog
 * and opens the recharge page. The static entry points share one RechargeDialogs, which builds a
 * new fragment for each show under the same tag.
 */
package app.chat.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.deeplink.Navigator
import cn.lannenia.rose.R

/**
 * The dialogs shown when the balance is not enough for a gift, a call or a paid message: a note
 * and a button to the recharge page ("/setting/recharge").
 */
class GiftDialogs {
    companion object {
        /**
         * Exposed to Java callers as a static field. Both static shows below go through it and
         * give the plain prompt.
         */
        @JvmField
        val rechargeDialog = RechargeDialogs()

        @JvmStatic
        fun show(fm: FragmentManager) = rechargeDialog.show(fm)

        @JvmStatic
        fun showRecharge(fm: FragmentManager) = rechargeDialog.show(fm)
    }

    class RechargeDialogs {
        fun show(fm: FragmentManager) = RechargeDialogFragment.newInstance(false).show(fm, TAG)

        fun showDiamondNotEnough(fm: FragmentManager) = RechargeDialogFragment.newInstance(true).show(fm, TAG)
    }

    class RechargeDialogFragment : DialogFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val context = requireContext()
            // If the argument bundle or the key is missing, the flag counts as false and the plain
            // tip shows.
            val notEnough = arguments?.getBoolean(KEY_NOT_ENOUGH) ?: false
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                // These are raw pixels, not dp.
                setPadding(48, 48, 48, 48)
            }
            root.addView(TextView(context).apply { setText(R.string.recharge_title) })
            root.addView(TextView(context).apply {
                setText(if (notEnough) R.string.diamond_not_enough else R.string.recharge_tip)
            })
            root.addView(Button(context).apply {
                setText(R.string.go_recharge)
                setOnClickListener {
                    // This dismissal is allowed even after the host has saved its state, where a
                    // plain dismiss would throw.
                    dismissAllowingStateLoss()
                    Navigator.navigate("/setting/recharge")
                }
            })
            return root
        }

        companion object {
            private const val KEY_NOT_ENOUGH = "diamond_not_enough"

            fun newInstance(notEnough: Boolean) = RechargeDialogFragment().apply {
                // The flag goes into the arguments, so a recreated fragment reads the same choice
                // in onCreateView.
                arguments = Bundle().apply { putBoolean(KEY_NOT_ENOUGH, notEnough) }
            }
        }
    }
}

private const val TAG = "recharge_dialog"
