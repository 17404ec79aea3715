package app.core.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import cn.lannenia.common.bean.HighLightTextBean;

/**
 * Small view helpers: soft keyboard, the digit typeface of code inputs, colours and highlighted
 * texts.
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

    /** A colour string such as "#FF4F4F" as a colour int; 0 when it is empty or not a colour. */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return 0;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * The bean's text in colorRes, each of its hl_parts in the bean's hl_color (bold when it has
     * none).
     */
    /** The whole text in the colour resource {@code colorRes}; null text gives "". */
    public static CharSequence highlight(Context context, String text, int colorRes) {
        if (text == null) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, span.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static CharSequence buildHighLight(Context context, HighLightTextBean bean, int colorRes) {
        if (bean == null || bean.text == null) {
            return "";
        }
        SpannableString text = new SpannableString(bean.text);
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bean.hl_parts != null) {
            int hlColor = parseColor(bean.hl_color);
            for (String part : bean.hl_parts) {
                int start = TextUtils.isEmpty(part) ? -1 : bean.text.indexOf(part);
                if (start < 0) {
                    continue;
                }
                Object span = hlColor != 0 ? new ForegroundColorSpan(hlColor) : new StyleSpan(Typeface.BOLD);
                text.setSpan(span, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    /** Same as {@link #buildHighLight}, from the bean's parts. */
    public static SpannableString buildHighlightText(Context context, String text, java.util.List<String> parts,
                                                     int colorRes, String hlColor) {
        HighLightTextBean bean = new HighLightTextBean();
        bean.text = text;
        bean.hl_parts = parts;
        bean.hl_color = hlColor;
        return new SpannableString(buildHighLight(context, bean, colorRes));
    }

    /** Shows or hides the view's vertical scrollbar. */
    public static void setScrollbarVisible(View view, boolean visible) {
        if (view != null) {
            view.setVerticalScrollBarEnabled(visible);
        }
    }

    /** Focuses {@code view} and shows the soft keyboard for it. */
    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Same as {@link #showKeyboard} (the KeyboardUtil form). */
    public static void showSoftInput(View view) {
        showKeyboard(view);
    }

    // ---- the quick-match screen's forms ----

    /** Same as {@link #buildHighLight}. */
    public static CharSequence highlightText(Context context, HighLightTextBean bean, int colorRes) {
        return buildHighLight(context, bean, colorRes);
    }

    /** The text with each of parts in the colour resource {@code colorRes}. */
    public static CharSequence highlightText(Context context, String text, java.util.List<String> parts, int colorRes) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        for (String part : parts) {
            int start = TextUtils.isEmpty(part) ? -1 : span.toString().indexOf(part);
            if (start >= 0) {
                span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start,
                        start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
