package core.base.app.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** A field for a room's numeric password (up to 6 digits). */
public class SecurityCodeView extends AppCompatEditText {
    public static final int LENGTH = 6;

    public SecurityCodeView(Context context) {
        this(context, null);
    }

    public SecurityCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
    }

    /** The code typed, or null until all digits are in. */
    public String getEditContent() {
        String code = getText() == null ? "" : getText().toString();
        return code.length() == LENGTH ? code : null;
    }

    public void clear() {
        setText("");
    }
}
