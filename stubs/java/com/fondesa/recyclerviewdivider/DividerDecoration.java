// Small working replacement for fondesa recycler-view-divider 2.x's DividerDecoration (com.fondesa, not served).
package com.fondesa.recyclerviewdivider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An ItemDecoration that puts an empty gap of the given size between items: between rows and
 * columns of a grid (columns kept equally wide), between the items of a linear list, none after
 * the last row or column. Only the space form (asSpace) is drawn; nothing is painted.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final int size;

    DividerDecoration(int size) {
        this.size = size;
    }

    /** Same as {@link #builder(Context)} (the form the profile screen calls). */
    public static Builder with(Context context) {
        return builder(context);
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            int spans = grid.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            int spanIndex = lookup.getSpanIndex(position, spans);
            int spanSize = lookup.getSpanSize(position);
            boolean lastLine = lookup.getSpanGroupIndex(position, spans) == lookup.getSpanGroupIndex(count - 1, spans);
            // Each item takes its share of the gaps across the line, so all columns stay equally wide.
            int start = spanIndex * size / spans;
            int end = size - (spanIndex + spanSize) * size / spans;
            int after = lastLine ? 0 : size;
            if (grid.getOrientation() == RecyclerView.VERTICAL) {
                outRect.set(start, 0, end, after);
            } else {
                outRect.set(0, start, after, end);
            }
        } else if (position < count - 1) {
            boolean horizontal = manager instanceof LinearLayoutManager
                    && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL;
            if (horizontal) {
                outRect.right = size;
            } else {
                outRect.bottom = size;
            }
        }
    }

    /** Collects the divider's settings. */
    public static class Builder {
        private final Context context;
        private int size;

        Builder(Context context) {
            this.context = context;
            this.size = Math.round(context.getResources().getDisplayMetrics().density);
        }

        /** The divider is empty space (not drawn). */
        public Builder asSpace() {
            return this;
        }

        /** The gap in pixels. */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(size);
        }
    }
}
