package app.chat.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/** A plain dialog of text rows on a white panel; the group chat's small dialogs build on it. */
open class SimpleRowsDialog(context: Context) : BaseChatDialog(context) {
    protected val panel = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
        setPadding(48, 48, 48, 48)
    }

    init {
        setContentView(panel)
    }

    /** Adds a row; a click listener makes it a button. */
    protected fun addRow(text: CharSequence?, onClick: View.OnClickListener? = null): TextView {
        val row = TextView(context)
        row.text = text
        row.setTextColor(Color.parseColor("#333333"))
        row.setPadding(0, 16, 0, 16)
        onClick?.let { row.setOnClickListener(it) }
        panel.addView(row)
        return row
    }

    protected fun clearRows() {
        panel.removeAllViews()
    }
}
