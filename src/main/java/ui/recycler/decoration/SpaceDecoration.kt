package ui.recycler.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Even space between the items of a list (and at its ends with the default style). */
class SpaceDecoration private constructor(private val space: Int, private val edges: Boolean) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val horizontal = (parent.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)
            ?.orientation == RecyclerView.HORIZONTAL
        val start = if (position == 0 && !edges) 0 else if (position == 0) space else space / 2
        val end = if (position == state.itemCount - 1 && !edges) 0 else if (position == state.itemCount - 1) space else space / 2
        if (horizontal) outRect.set(start, 0, end, 0) else outRect.set(0, start, 0, end)
    }

    class Builder(private val context: Context) {
        private var space = 0
        private var edges = false

        /** Space at the list's ends too. */
        fun defaultStyle(): Builder {
            edges = true
            return this
        }

        /** The space in pixels. */
        fun space(px: Int): Builder {
            space = px
            return this
        }

        fun build(): SpaceDecoration = SpaceDecoration(space, edges)

        /** No divider colour: only the gap (the voice room's message list). */
        fun color(): Builder = this

        /** The gap between items in pixels, as space. */
        fun margin(px: Int): Builder = space(px)

        companion object {
            fun create(context: Context): Builder = Builder(context)
        }
    }

    companion object {
        fun builder(context: Context): Builder = Builder(context)
    }
}
