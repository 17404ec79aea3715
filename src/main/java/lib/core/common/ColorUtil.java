package lib.core.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.lannenia.rose.R;

/** Small view helpers of the rose screens. */
public class ColorUtil {
    /** Closes the soft keyboard that {@code view} opened. */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The avatar shown while a user's own is loading or missing (sex 1 male, 2 female). */
    public static int getDefaultAvatar(int sex) {
        return R.drawable.icon_avatar_default;
    }

    /** The placeholder colour of a user's pictures by sex. */
    public static int forSex(int sex) {
        return R.drawable.icon_avatar_default;
    }

    /** Redraws a list after new data, so its visible items show (and report) it. */
    public static void update(View view, boolean exposure) {
        if (view != null) {
            view.requestLayout();
        }
    }

    /** The placeholder avatar of a user by sex (as getDefaultAvatar). */
    public static int getPlaceholder(int sex) {
        return getDefaultAvatar(sex);
    }

    /** The colour fraction of the way from {@code from} to {@code to} (ARGB, each channel). */
    public static int blend(float fraction, int from, int to) {
        return androidx.core.graphics.ColorUtils.blendARGB(from, to, fraction);
    }

    /** Writes the bitmap as a JPEG file at path; false when it could not be written. */
    public static boolean saveBitmap(android.graphics.Bitmap bitmap, String path) {
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            return bitmap != null && bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
