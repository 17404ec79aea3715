/*
 * Keeps three clamped values, lineCount, max and progress, each setter triggering a redraw, and
 * onDraw turns them into lineCount arcs of equal sweep starting from the top. Set max before
 * progress, because progress is clamped against whatever max is in place at that moment.
 */
package cn.lannenia.maybe.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring split into lineCount segments; the first progress of max segments are lit. Used for the
 * messages counted toward the next chat red package.
 */
public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int lineCount = 1;
    private int max = 1;
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setLineCount(int lineCount) {
        this.lineCount = Math.max(1, lineCount);
        invalidate();
    }

    public void setMax(int max) {
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getLineCount() {
        return lineCount;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side, and the arc bounds are inset by a full
        // stroke.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        float sweep = 360f / lineCount;
        // Progress is scaled to segments and rounded: 8 segments, max 10 and progress 3 give 2.4,
        // so 2 are lit.
        int lit = Math.round(lineCount * (progress / (float) max));
        for (int i = 0; i < lineCount; i++) {
            paint.setColor(i < lit ? 0xFFFF3543 : 0x33FF3543);
            // Each arc starts at the top plus its share of the circle and is 4 degrees shorter
            // than its share, which leaves a 4-degree gap between neighbouring segments.
            canvas.drawArc(bounds, -90 + i * sweep + 2, sweep - 4, false, paint);
        }
    }
}
