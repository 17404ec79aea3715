/*
 * Shows a title and two choices, online and busy, and stores the tapped one in the preferences
 * under KEY_STATUS before closing. When the dialog opens, the stored value is highlighted, or
 * online when nothing is stored. show refuses to add a second copy, and refuses to show once the
 * fragment manager has saved its state. When the call is automatic, show first records the coming
 * midnight under KEY_NEXT_SHOW.
 */
package cn.lannenia.maybe.dialog

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.core.common.PreferenceUtils
import cn.lannenia.rose.R
import java.util.Calendar

/**
 * Lets the user switch their status (online or busy), kept in the preferences under
 * [KEY_STATUS]. Shown by the main screen on its own (auto), it also sets the next day as the
 * earliest time it may show again (NEXT_SHOW_STATUS_DIALOG_DATE).
 */
class StatusSwitchDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(40, 40, 40, 40)
        }
        root.addView(text(getString(R.string.status_title), 18f))
        // Nothing stored yet counts as online, so a first-time user sees online selected.
        val current = PreferenceUtils.getString(KEY_STATUS) ?: STATUS_ONLINE
        for ((status, label) in listOf(STATUS_ONLINE to R.string.status_online, STATUS_BUSY to R.string.status_busy)) {
            root.addView(text(getString(label), 16f).apply {
                isSelected = status == current
                setTextColor(if (status == current) Color.parseColor("#587DFC") else Color.parseColor("#333333"))
                setOnClickListener {
                    PreferenceUtils.putString(KEY_STATUS, status)
                    // Unlike dismiss, dismissAllowingStateLoss does not throw when the state was
                    // already saved.
                    dismissAllowingStateLoss()
                }
            })
        }
        return root
    }

    private fun text(value: String, sp: Float): TextView = TextView(requireContext()).apply {
        text = value
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
        setPadding(0, 24, 0, 24)
    }

    companion object {
        const val KEY_STATUS = "user_status"
        const val STATUS_ONLINE = "ONLINE"
        const val STATUS_BUSY = "BUSY"
        const val KEY_NEXT_SHOW = "NEXT_SHOW_STATUS_DIALOG_DATE"
        private const val TAG = "StatusSwitchDialog"

        /** auto: shown by the main screen on its own, not at the user's tap. */
        fun show(fm: FragmentManager, auto: Boolean) {
            // Committing a fragment after the state is saved throws, and the tag lookup keeps a
            // second copy from stacking on the first.
            if (fm.isStateSaved || fm.findFragmentByTag(TAG) != null) {
                return
            }
            if (auto) {
                // Gives the start of the next local day: a call at 15:30 stores the milliseconds
                // of 00:00:00.000 on the following day. add carries over into the next year, so
                // the last day of a year gives the first day of the next.
                val next = Calendar.getInstance().apply {
                    add(Calendar.DAY_OF_YEAR, 1)
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }
                PreferenceUtils.putLong(KEY_NEXT_SHOW, next.timeInMillis)
            }
            StatusSwitchDialog().show(fm, TAG)
        }
    }
}
