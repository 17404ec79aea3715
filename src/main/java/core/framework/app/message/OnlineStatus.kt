package core.framework.app.message

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.lannenia.rose.R

/**
 * Shows a user's online state in this view: "ONLINE" and "LIVING" show 在线 in green; "OFFLINE" and
 * anything else hide the view.
 */
fun TextView.setOnlineStatus(status: String?) {
    if (status == "ONLINE" || status == "LIVING") {
        setTextColor(ContextCompat.getColor(context, R.color.color_14c95e))
        text = "在线"
        visibility = View.VISIBLE
    } else {
        visibility = View.GONE
    }
}
