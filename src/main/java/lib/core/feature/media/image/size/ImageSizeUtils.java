package lib.core.feature.media.image.size;

import android.content.Context;

/** Fits a picture into the screen for a preview. */
public final class ImageSizeUtils {
    private ImageSizeUtils() {
    }

    /**
     * {width, height} of a width x height picture shown at most 2/3 of the screen wide (portrait)
     * or the screen wide less margins (landscape), keeping its ratio; a square of 2/3 when unknown.
     */
    public static int[] calculateDisplaySize(Context context, int width, int height) {
        int screen = context.getResources().getDisplayMetrics().widthPixels;
        int max = width > height ? screen * 5 / 6 : screen * 2 / 3;
        if (width <= 0 || height <= 0) {
            return new int[]{max, max};
        }
        return new int[]{max, Math.max(1, (int) ((long) max * height / width))};
    }
}
