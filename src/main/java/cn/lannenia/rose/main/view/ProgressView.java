/*
 * Draws a circular progress ring with the progress value and "%" centred in it. The arc starts at
 * the top and sweeps clockwise in proportion to progress over max. Every constructor builds the
 * paints through initData, and setProgress triggers the redraw.
 */
package cn.lannenia.rose.main.view;

import androidx.core.graphics.ColorUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import app.core.common.DensityUtil;

public class ProgressView extends View {
    public int max = 100;
    public int progress = 0;
    public Paint strokePaint;
    public Paint textPaint;
    public int strokeWidth = 0;
    public int textSize = 0;

    public ProgressView(Context context) {
        super(context);
        initData();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initData();
    }

    /**
     * Sizes are converted from dp once, so the stroke is always 2dp and the label 15dp; the ring
     * paint is white at alpha 162 of 255 with round caps.
     */
    public final void initData() {
        strokeWidth = DensityUtil.dip2px(getContext(), 2);
        textSize = DensityUtil.dip2px(getContext(), 15);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(ColorUtils.setAlphaComponent(Color.WHITE, 162));
        strokePaint.setStrokeWidth(strokeWidth);

        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int x = getWidth();
        String text = progress + "%";
        int strokeHalfSize = 2 * strokeWidth;
        // The inset on each side is twice the stroke width, and both the right and bottom edges
        // use getWidth. The ring is therefore a square sized by the width, and a view shorter than
        // it is wide clips the bottom.
        RectF rect = new RectF(strokeHalfSize, strokeHalfSize, getWidth() - strokeHalfSize, getWidth() - strokeHalfSize);
        // Starting at -90 degrees puts the arc's start at 12 o'clock; with max 100 and progress 45
        // the sweep is 45 * 360 / 100 = 162 degrees.
        canvas.drawArc(rect, -90, progress * 360f / max, false, strokePaint); //根据进度画圆弧
        // Half the measured text width is subtracted to centre the label horizontally, and a
        // quarter of the text size lowers the baseline so the digits sit near mid-height.
        canvas.drawText(text, 0.5f * x - textPaint.measureText(text) / 2, 0.5f * getHeight() + 0.25f * textSize, textPaint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate allows calls from any thread; PublishButton calls this on every animator
        // frame.
        postInvalidate();
    }

    public void setMax(int max) {
        this.max = max;
    }
}
