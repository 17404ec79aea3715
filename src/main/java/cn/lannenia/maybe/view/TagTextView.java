/*
 * Builds a fixed-look tag label in code: the constructors set the text, 10sp single-line centred
 * text, dp-scaled padding and a rounded, stroked GradientDrawable background, and add the left
 * icon only when a non-zero resource id is given.
 */
package cn.lannenia.maybe.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** A small rounded tag: text in {@code textColor} inside a {@code borderColor} outline, with an optional icon on the left. */
public class TagTextView extends AppCompatTextView {

    public TagTextView(Context context, int textColor, int borderColor, String text) {
        // Passes 0 as the icon, which the full constructor reads as no icon.
        this(context, textColor, borderColor, text, 0);
    }

    public TagTextView(Context context, int textColor, int borderColor, String text, int iconRes) {
        super(context);
        // Converts dp to pixels; at density 3, padding is 18 by 6 px, the corner 30 px and the
        // stroke 3 px.
        float density = context.getResources().getDisplayMetrics().density;
        setText(text);
        setTextColor(textColor);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        int padH = (int) (6 * density);
        int padV = (int) (2 * density);
        setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(10 * density);
        // Keeps the stroke at least 1 px where density is below 1, since 0.75 truncates to 0.
        background.setStroke(Math.max(1, (int) density), borderColor);
        setBackground(background);
        if (iconRes != 0) {
            setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            setCompoundDrawablePadding((int) (2 * density));
        }
    }
}
