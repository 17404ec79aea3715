package cn.lannenia.rose.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view for amounts: shown in the bold face that sets numbers apart. */
public class TypeFontTextView extends AppCompatTextView {
    public TypeFontTextView(Context context) {
        this(context, null);
    }

    public TypeFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
