package core.app.common;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import app.core.common.DensityUtil;

/** Rounded backgrounds drawn in code (sizes in dp). */
public class ViewUtils {
    /** A rounded fill with a border. */
    public static void setRoundBackground(View view, int radiusDp, int fillColor, int strokeWidthDp, int strokeColor) {
        if (view == null) {
            return;
        }
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(DensityUtil.dpToPx(view.getContext(), radiusDp));
        d.setColor(fillColor);
        d.setStroke(DensityUtil.dpToPx(view.getContext(), strokeWidthDp), strokeColor);
        view.setBackground(d);
    }

    /** A rounded fill (radius in dp). */
    public static void setRoundBackground(View view, float radiusDp, int color) {
        setCornerBackground(view, (int) radiusDp, color);
    }

    /** A rounded fill. */
    public static void setCornerBackground(View view, int radiusDp, int color) {
        if (view == null) {
            return;
        }
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(DensityUtil.dpToPx(view.getContext(), radiusDp));
        d.setColor(color);
        view.setBackground(d);
    }

    /**
     * A gradient (start/end colours, orientation index) or, when both are 0, a plain fill, with a
     * border and separate top/bottom corner radii (dp); the last value picks the GradientDrawable shape.
     */
    public static void setGradientBackground(View view, int startColor, int endColor, int orientation, int fillColor,
            int strokeColor, int strokeWidthDp, float topRadiusDp, float bottomRadiusDp, int shape) {
        if (view == null) {
            return;
        }
        GradientDrawable d = new GradientDrawable();
        d.setShape(shape);
        if (startColor != 0 || endColor != 0) {
            d.setOrientation(GradientDrawable.Orientation.values()[orientation]);
            d.setColors(new int[] {startColor, endColor});
        } else {
            d.setColor(fillColor);
        }
        d.setStroke(DensityUtil.dpToPx(view.getContext(), strokeWidthDp), strokeColor);
        float top = DensityUtil.dpToPx(view.getContext(), (int) topRadiusDp);
        float bottom = DensityUtil.dpToPx(view.getContext(), (int) bottomRadiusDp);
        d.setCornerRadii(new float[] {top, top, top, top, bottom, bottom, bottom, bottom});
        view.setBackground(d);
    }

    /** A rounded fill with a border; radius and border width in dp (the border may be a fraction). */
    public static void setRoundStroke(View view, float radiusDp, int fillColor, float strokeWidthDp, int strokeColor) {
        if (view == null) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(radiusDp * density);
        d.setColor(fillColor);
        d.setStroke(Math.max(1, Math.round(strokeWidthDp * density)), strokeColor);
        view.setBackground(d);
    }

    /** The same as setRoundStroke. */
    public static void setStrokeBackground(View view, float radiusDp, int fillColor, float strokeWidthDp, int strokeColor) {
        setRoundStroke(view, radiusDp, fillColor, strokeWidthDp, strokeColor);
    }
}
