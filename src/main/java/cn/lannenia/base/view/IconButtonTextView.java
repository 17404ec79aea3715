package cn.lannenia.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A title-bar button: an icon (compound drawable) with optional text. Its type picks the colour
 * of icon and text: {@link #TYPE_DARK} on a light bar, {@link #TYPE_LIGHT} on a dark or
 * transparent one (over a picture).
 */
public class IconButtonTextView extends AppCompatTextView {
    public static final int TYPE_DARK = 1;
    public static final int TYPE_LIGHT = 3;

    private int buttonType = TYPE_DARK;

    public IconButtonTextView(Context context) {
        super(context);
    }

    public IconButtonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconButtonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getButtonType() {
        return buttonType;
    }

    public void setButtonType(int type) {
        buttonType = type;
        int color = type == TYPE_LIGHT ? Color.WHITE : Color.BLACK;
        setTextColor(color);
        for (Drawable d : getCompoundDrawables()) {
            if (d != null) {
                d.mutate().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }
}
