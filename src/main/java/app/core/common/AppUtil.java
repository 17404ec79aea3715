package app.core.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Text highlighting and the app's version info.
 */
public class AppUtil {

    /** content with every occurrence of each of texts drawn in the colour resource colorRes. */
    public static CharSequence highlight(Context context, String content, List<String> texts, int colorRes) {
        return highlight(content, texts, ContextCompat.getColor(context, colorRes));
    }

    /**
     * Like {@link #highlight(Context, String, List, int)}, in the server's colour hlColor
     * ("#rrggbb"); colorRes when hlColor is empty or not a colour.
     */
    public static CharSequence highlightWithColor(Context context, String content, List<String> hlParts, int colorRes,
                                                  String hlColor) {
        int color = ContextCompat.getColor(context, colorRes);
        if (!TextUtils.isEmpty(hlColor)) {
            try {
                color = Color.parseColor(hlColor);
            } catch (IllegalArgumentException ignored) {
                // keeps the default colour
            }
        }
        return highlight(content, hlParts, color);
    }

    private static CharSequence highlight(String content, List<String> texts, int color) {
        if (content == null) {
            return "";
        }
        SpannableString span = new SpannableString(content);
        if (texts != null) {
            for (String text : texts) {
                if (TextUtils.isEmpty(text)) {
                    continue;
                }
                int start = content.indexOf(text);
                while (start >= 0) {
                    span.setSpan(new ForegroundColorSpan(color), start, start + text.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = content.indexOf(text, start + text.length());
                }
            }
        }
        return span;
    }

    /** This app's package info (versionCode, versionName); an empty one if it cannot be read. */
    public static PackageInfo getVersionInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }
}
