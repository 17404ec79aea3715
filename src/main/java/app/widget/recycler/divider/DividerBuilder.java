package app.widget.recycler.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Builds a list's divider: a gap of margin pixels below each item, drawn in the divider colour. */
public class DividerBuilder {
    private int color = Color.TRANSPARENT;
    private int margin;

    public static DividerBuilder create(Context context) {
        return new DividerBuilder();
    }

    /** A transparent divider (only the gap). */
    public DividerBuilder color() {
        return color(Color.TRANSPARENT);
    }

    public DividerBuilder color(int color) {
        this.color = color;
        return this;
    }

    public DividerBuilder margin(int px) {
        this.margin = px;
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        final int gap = margin;
        final Paint paint = new Paint();
        paint.setColor(color);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                outRect.set(0, 0, 0, gap);
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (Color.alpha(paint.getColor()) == 0) {
                    return;
                }
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + gap, paint);
                }
            }
        };
    }
}
