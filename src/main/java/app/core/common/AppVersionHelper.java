package app.core.common;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Small view helpers: soft keyboard and the digit typeface of code inputs.
 */
public class AppVersionHelper {

    /** The installed app's version code (0 when it cannot be read). */
    public int versionCode;

    /**
     * The installed app's version; a null context reads it through the application context.
     */
    public static AppVersionHelper getInstance(Context context) {
        Context ctx = context != null ? context : AppContext.getContext();
        AppVersionHelper helper = new AppVersionHelper();
        try {
            helper.versionCode = (int) ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0)
                    .getLongVersionCode();
        } catch (Exception e) {
            helper.versionCode = 0;
        }
        return helper;
    }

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
