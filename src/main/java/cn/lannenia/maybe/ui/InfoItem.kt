package cn.lannenia.maybe.ui

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.lannenia.rose.R

/**
 * One row of the profile edit screen (R.layout.include_info_item inside [root]): a title on the
 * left, the current value (in [contentColor], [contentSize] sp) on the right, an optional arrow
 * and red dot; the whole row takes the tap.
 */
class InfoItem(
    private val root: View,
    title: String? = "",
    content: String? = "",
    contentSize: Float = 14f,
    showArrow: Boolean = true,
    contentColor: Int = R.color.color_999999,
    showRedDot: Boolean = false,
    paddingHorizontal: Int = 0
) {
    private val titleView: TextView = root.requireViewById(R.id.tv_info_title)
    private val contentView: TextView = root.requireViewById(R.id.tv_info_content)

    init {
        root.setPadding(paddingHorizontal, root.paddingTop, paddingHorizontal, root.paddingBottom)
        titleView.text = title
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize)
        contentView.setTextColor(ContextCompat.getColor(root.context, contentColor))
        root.requireViewById<View>(R.id.iv_info_arrow).visibility = if (showArrow) View.VISIBLE else View.GONE
        root.requireViewById<View>(R.id.v_info_red_dot).visibility = if (showRedDot) View.VISIBLE else View.GONE
        setContent(content)
    }

    /** Shows a new value in the row. */
    fun setContent(content: String?) {
        contentView.text = content
    }

    /** The row's tap runs [listener]. */
    fun setItemClickListener(listener: () -> Unit) {
        root.setOnClickListener { listener() }
    }
}
