// Small working replacement for MagicIndicator's CircleNavigator (net.lucode.hackware.magicindicator, not served).
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/** A row of circle outlines, one per page, with a filled circle that follows the current page. */
public class CircleNavigator extends View implements IPagerNavigator {
    private final int mRadius;
    private final int mStrokeWidth;
    private final int mSpacing;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCircleCount;
    private int mCircleColor;
    private int mCurrentIndex;
    private float mOffset;

    /**
     * Radius, spacing and stroke width stay at 3dp, 8dp and 1dp (at least one pixel); the
     * library's setters for them, its circle click listener and its touch following are absent,
     * and no touch input is handled.
     */
    public CircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = Math.round(3 * density);
        mStrokeWidth = Math.max(1, Math.round(density));
        mSpacing = Math.round(8 * density);
    }

    public void setCircleCount(int count) {
        mCircleCount = count;
        requestLayout();
        invalidate();
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mCircleCount <= 0 ? 0
                : mCircleCount * mRadius * 2 + (mCircleCount - 1) * mSpacing + mStrokeWidth * 2;
        int height = mRadius * 2 + mStrokeWidth * 2;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCircleCount <= 0) {
            return;
        }
        float step = mRadius * 2 + mSpacing;
        float total = mCircleCount * mRadius * 2 + (mCircleCount - 1) * mSpacing;
        float startX = (getWidth() - total) / 2f + mRadius;
        float cy = getHeight() / 2f;
        mPaint.setColor(mCircleColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        for (int i = 0; i < mCircleCount; i++) {
            canvas.drawCircle(startX + i * step, cy, mRadius, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(startX + (mCurrentIndex + mOffset) * step, cy, mRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position >= 0 && position < mCircleCount - 1) {
            mCurrentIndex = position;
            mOffset = positionOffset;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        mOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }
}
