/*
 * Draws an image as a circle with an optional border, as a rounded rectangle, or as a rounded
 * rectangle with chosen corners filled back to square, and can fix its height to a ratio of its
 * width. The image setters keep the image as a Bitmap in sourceBitmap and then call refreshShader,
 * except in the early-return cases noted at each setter. refreshShader wraps the bitmap in a
 * BitmapShader, sizes the circle radius or bounds from the current view size, and scales the
 * shader so the bitmap covers the view from its top-left corner. onDraw paints with that shader in
 * the shaped modes and otherwise falls back to plain ImageView drawing, while onSizeChanged reruns
 * refreshShader because radius, bounds and scale depend on view size. Nothing is shaped until
 * initAttributes has run from a constructor.
 */
package cn.lannenia.common.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import cn.lannenia.common.R;

public class ETImageView extends AppCompatImageView {

    // 默认显示方式
    public int displayMode = 1;

    /**
     * Set to the full view size by refreshShader only in mode 3 or when a square flag is set;
     * onDraw uses it both as the layer bounds and as the rounded rectangle.
     */
    public RectF bounds = new RectF(); // 显示区域位置
    /**
     * Computed by refreshShader from view size and border width; used for both the image circle
     * and the border stroke.
     */
    public float circleRadius; // 圆形半径
    public Matrix matrix = new Matrix();
    /**
     * Null until refreshShader runs with a bitmap, and set back to null when there is no bitmap;
     * onDraw skips the image in the shaped modes while it is null.
     */
    public BitmapShader shader;
    public Paint bitmapPaint = new Paint(); // 位图 画笔
    public Paint borderPaint = new Paint(); // 边框 画笔
    public Paint cornerPaint = new Paint(); // 圆角（角标） 画笔
    /**
     * With DST_ATOP the result takes the source alpha, keeping pixels already in the layer and
     * taking the source color where the layer is still transparent; the corner squares in onDraw
     * rely on this.
     */
    public Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
    /**
     * For a BitmapDrawable this is the drawable's own Bitmap object; onDraw draws nothing when it
     * is recycled and resourceId is 0.
     */
    public Bitmap sourceBitmap;
    public int bitmapWidth;
    public int bitmapHeight;
    /**
     * -1 marks the placeholder state, where onDraw fills a light gray background, and -2 is
     * recorded by setImageResource without changing the image.
     */
    public int resourceId = 0;//为0表示当前没有通过setImageResource设置资源

    /**
     * Set by initAttributes; refreshShader does nothing while it is false.
     */
    public boolean initialized = false;

    public int borderColor = Color.WHITE; // 默认边框颜色
    public int borderWidth = 0; // 默认无边框

    /**
     * In pixels; used as both corner radii of the rounded rectangle and as the side of each corner
     * square in onDraw.
     */
    public float roundedRadius = 16f; // 默认圆角切角

    /**
     * When the corner pass runs, a false flag fills that corner square and a true one leaves it
     * rounded; setting any flag also sends mode 1 down the rounded path.
     */
    public boolean squareTopLeft = false; // 左上角不切
    public boolean squareTopRight = false; // 右上角不切
    public boolean squareBottomLeft = false;// 左下角不切
    public boolean squareBottomRight = false; // 右下角不切

    /**
     * -1 leaves measurement alone; any other value makes onMeasure set height to measured width
     * times ratio.
     */
    public float ratio = -1f;

    public final void initAttributes(AttributeSet attrs) {
        if (null != attrs) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.Module_Common_ETImageView);
            // 显示方式
            int mode = attributes.getInt(R.styleable.Module_Common_ETImageView_mode, 1);
            setDisplayMode(mode);
            // 切角大小
            setImageRoundedPixel(attributes.getDimension(R.styleable.Module_Common_ETImageView_round_size, 16f));
            // 边框大小
            float border_width = attributes.getDimension(R.styleable.Module_Common_ETImageView_border_width, 0);
            // getDimension converts units such as dp to pixels as a float; the border width is
            // then truncated to int.
            setBorder(attributes.getColor(R.styleable.Module_Common_ETImageView_border_color, Color.WHITE), (int) border_width);

            ratio = attributes.getFloat(R.styleable.Module_Common_ETImageView_ratio, -1f);

            // 回收 TypedArray
            attributes.recycle();
        }

        // Recreating bounds, matrix and the two paints below loses nothing read above, since
        // setBorder and setImageRoundedPixel only store fields and the paints are configured later
        // in refreshShader.
        initialized = true;

        // 初始化区域
        bounds = new RectF();
        // 初始化矩阵
        matrix = new Matrix();
        // 初始化图画 画笔
        bitmapPaint = new Paint();
        // 初始化边框 画笔
        borderPaint = new Paint();
    }

    /**
     * Uses the larger of the two scale factors so the scaled bitmap covers the whole padW by padH
     * area, anchored at the top-left with no translation. Example: a 200x100 bitmap in a 100x100
     * view scales by 1 and shows its left 100 pixels; a 100x200 bitmap takes the width branch,
     * scale 1, showing its top half.
     */
    public final void updateShaderMatrix(int padW, int padH) {
        float scale = 1;
        // 重置矩阵
        matrix.set(null);

        // Compares bitmap aspect with area aspect by cross-multiplying; a relatively wider bitmap
        // is scaled by height, otherwise by width.
        if (bitmapWidth * padH > padW * bitmapHeight) {
            scale = padH / (float) bitmapHeight;
        } else {
            scale = padW / (float) bitmapWidth;
        }
        // 设置shader位图显示位置
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
    }

    /**
     * Called by the image setters and onSizeChanged; before layout the view size is 0, so the
     * geometry is only right once onSizeChanged reruns it with the real size.
     */
    public final void refreshShader() {
        // Plain mode with no square flag draws through super.onDraw, so shader and geometry are
        // left as they were.
        if (displayMode == 1
                && !(
                squareTopLeft | squareTopRight | squareBottomLeft | squareBottomRight)
                ) {
            return;
        }

        if (!initialized) {
            return;
        }

        // Clearing the shader makes onDraw skip the image in the shaped modes.
        if (sourceBitmap == null) {
            shader = null;
            invalidate();
            return;
        }

        try {

            bitmapWidth = sourceBitmap.getWidth();
            bitmapHeight = sourceBitmap.getHeight();
            // 生成位图 shader
            shader = new BitmapShader(sourceBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

            // Geometry uses the full view size; padding is not subtracted.
            int mDrawableRect_w = getWidth();
            int mDrawableRect_h = getHeight();

            // 初始化
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setShader(shader);

            // 展示为圆形
            if (displayMode == 2) {
                // 边框画笔 初始化
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setAntiAlias(true);
                borderPaint.setColor(borderColor);
                // The radius computed next is the smaller of the integer halves of width and
                // height minus border width, so the centered stroke stays inside the view.
                // Example: a 100x80 view with border 4 gives min(48, 38) = 38.
                borderPaint.setStrokeWidth(borderWidth);
                // 半径
                circleRadius = Math.min((mDrawableRect_w - borderWidth) / 2, (mDrawableRect_h - borderWidth) / 2);

            } else if (displayMode == 3 || squareTopLeft || squareTopRight || squareBottomLeft || squareBottomRight) {
                // 设置圆角区域
                bounds.set(0, 0, mDrawableRect_w, mDrawableRect_h);
            }

            //  刷新 图片的显示方式
            updateShaderMatrix(mDrawableRect_w, mDrawableRect_h);

        } catch (Exception e) {
            // Failures are printed and swallowed; invalidate below still runs.
            e.printStackTrace();
        }

        invalidate();
    }

    public Bitmap getImageBitmap() {
        return sourceBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {

        try {

            // Drawing a recycled bitmap throws, so a recycled bitmap set directly skips the whole
            // frame.
            if (resourceId == 0 && sourceBitmap != null && sourceBitmap.isRecycled()) {
                return;
            }

            // Placeholder state: paints the light gray background, then goes on to draw the image
            // over it.
            if (resourceId == -1) {
                canvas.drawColor(Color.rgb(238, 238, 238));
            }

            // Circle centered in the view; the border stroke, configured in refreshShader, is
            // drawn only for a non-zero border width and even when there is no shader.
            if (isMode(2)) {
                int xPadding = getWidth() / 2;
                int yPadding = getHeight() / 2;
                if (shader != null) {
                    canvas.drawCircle(xPadding, yPadding, circleRadius, bitmapPaint);
                }
                if (borderWidth != 0) {
                    canvas.drawCircle(xPadding, yPadding, circleRadius, borderPaint);
                }

            } else if (isMode(3) || isMode(7) || isMode(6) || isMode(5) || isMode(4)
                    || squareTopLeft || squareBottomLeft || squareTopRight || squareBottomRight) {
                Drawable imageDrawable = getDrawable();
                if (null == imageDrawable || shader == null) {
                    return;
                }

                // A drawable with no intrinsic size, such as a ColorDrawable, is not drawn on this
                // path.
                if (imageDrawable.getIntrinsicWidth() <= 0 || imageDrawable.getIntrinsicHeight() <= 0) {
                    return;
                }

                //建立一个新层，以方便我们作图
                int layer = canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);

                //绘制圆角矩形
                canvas.drawRoundRect(bounds, roundedRadius, roundedRadius, bitmapPaint);

                // Mode 3 stops after the rounded rectangle; the corner pass below runs for modes 4
                // to 7 and for mode 1 with a square flag.
                if ((isMode(3))) {
                    return;
                }

                // The corner paint shares the current shader, so each square draws the same bitmap
                // pixels the rounded rectangle used.
                setupCornerPaint();

                // Each square is roundedRadius on a side at one corner of bounds; under DST_ATOP
                // it keeps the pixels inside the rounded rectangle and fills the transparent area
                // outside the arc with the bitmap, making that corner square.
                if (!squareTopLeft) {
                    //绘制矩形，以抹掉左上角的角
                    canvas.drawRect(0.0F, 0.0F, roundedRadius, roundedRadius, cornerPaint);
                }

                if (!squareTopRight) {
                    //绘制矩形，以抹掉右上角的角
                    canvas.drawRect(bounds.right - roundedRadius, 0.0F, bounds.right, roundedRadius, cornerPaint);
                }

                if (!squareBottomLeft) {
                    //绘制矩形，以抹掉左下角
                    canvas.drawRect(0.0F, bounds.bottom - roundedRadius, roundedRadius, bounds.bottom, cornerPaint);
                }

                if (!squareBottomRight) {
                    //绘制矩形，以抹掉右下角
                    canvas.drawRect(bounds.right - roundedRadius, bounds.bottom - roundedRadius, bounds.right,
                            bounds.bottom, cornerPaint);
                }
                //最后把这个建立的层销毁
                canvas.restoreToCount(layer);
            } else {

                // Mode 1 without square flags, and any mode value outside 2 to 7, use normal
                // ImageView drawing.
                super.onDraw(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps the measured width and, when ratio is set, replaces the height with width times ratio
     * truncated to int, ignoring the height spec. Example: width 300 and ratio 0.75 give height
     * 225.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        if (ratio != -1f) {
            setMeasuredDimension(width, (int) (width * ratio));
        }
    }

    /**
     * Radius, bounds and shader scale depend on view size, so they are rebuilt on every size
     * change.
     */
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshShader();
    }

    public final boolean isMode(int type) {
        return displayMode == type;
    }

    /**
     * Any mode other than 1 forces CENTER_CROP; going back to 1 keeps the current scale type. The
     * shader is rebuilt only at the next image set or size change.
     */
    public void setDisplayMode(int mode) {
        displayMode = mode;
        if (!isMode(1)) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    /**
     * Only stores the values; refreshShader applies them to the border paint in mode 2.
     */
    public void setBorder(int borderColor, int borderWidth) {
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
    }

    /**
     * Called on each corner pass of onDraw so the paint always holds the current shader.
     */
    public void setupCornerPaint() {
        cornerPaint.setXfermode(xfermode);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setShader(shader);
    }

    /**
     * A null or recycled bitmap is stored but not passed on, so the previous drawable and shader
     * stay in place.
     */
    public void setImageBitmap(final Bitmap bitmap) {
        this.resourceId = 0;

        this.sourceBitmap = bitmap;

        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return;
        }

        super.setImageBitmap(bitmap);
        refreshShader();
    }

    /**
     * The bitmap is taken after the view holds the drawable; for a BitmapDrawable it is the same
     * Bitmap object.
     */
    public void setImageDrawable(Drawable drawable) {
        this.resourceId = 0;
        super.setImageDrawable(drawable);
        this.sourceBitmap = toBitmap(drawable);
        refreshShader();
    }

    /**
     * Not followed by a redraw; onDraw reads the new radius at the next draw.
     */
    public void setImageRoundedPixel(float pixel) {
        this.roundedRadius = pixel;
    }

    /**
     * The same id returns without reloading; -2 records the id without touching the image; -1
     * loads R.drawable.blank without taking a bitmap from it; any other id loads the resource and
     * converts its drawable. Exceptions and Errors such as OutOfMemoryError are printed and
     * swallowed, with resourceId already updated.
     */
    public void setImageResource(int resId) {

        try {

            if (resourceId == resId) {
                return;
            }

            resourceId = resId;

            if (resourceId == -2) {
                return;
            }

            sourceBitmap = null;

            if (resourceId == -1) {
                super.setImageResource(R.drawable.blank);
            } else {
                super.setImageResource(resId);
                sourceBitmap = toBitmap(getDrawable());
            }

            refreshShader();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * The bitmap comes from whatever drawable the view loaded for the URI, and is null when none
     * was loaded.
     */
    public void setImageURI(Uri uri) {
        resourceId = 0;
        super.setImageURI(uri);
        sourceBitmap = toBitmap(getDrawable());
        refreshShader();
    }

    /**
     * A BitmapDrawable returns its own bitmap, not a copy. A ColorDrawable becomes 1x1. Other
     * drawables are rendered at intrinsic size. OutOfMemoryError or a missing intrinsic size yields
     * null.
     */
    public final Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            // A ColorDrawable gets a single pixel that the shader scaling stretches over the view;
            // in a 100x50 view the scale becomes 100.
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            // The drawable paints into its bounds, so they are set to the bitmap size; this
            // changes the bounds of the drawable passed in.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * All three constructors end with initAttributes; this one uses only the defaults.
     */
    public ETImageView(Context context) {
        super(context);

        initAttributes(null);
    }

    public ETImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(attrs);
    }

    public ETImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(attrs);
    }

}
