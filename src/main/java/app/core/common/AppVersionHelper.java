package app.core.common;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Small view helpers: soft keyboard and the digit typeface of code inputs.
 */
public class AppVersionHelper {

    /**
     * Hides the soft keyboard shown for {@code view}'s window.
     */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Same as {@link #hideKeyboard(View)}. */
    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    /**
     * Typeface of the verification code digits. The app ships no font file, so the system bold
     * face is used.
     */
    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }
}
