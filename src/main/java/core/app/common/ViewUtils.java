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
}
