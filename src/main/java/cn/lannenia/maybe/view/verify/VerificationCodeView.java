/*
 * Wraps one EditText capped at CODE_LENGTH characters and watches its text. After any change that
 * leaves exactly that many characters, the registered listener gets the whole string. The other
 * methods pass styling, focus and clearing to that inner field, and getEditText hands it out
 * directly.
 */
package cn.lannenia.maybe.view.verify;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * SMS code input: reports the code to its {@link OnInputFinishedListener} as soon as all
 * {@link #CODE_LENGTH} characters are entered.
 */
public class VerificationCodeView extends LinearLayout {
    public static final int CODE_LENGTH = 6;

    /** Called with the complete code. */
    public interface OnInputFinishedListener {
        void onInputFinished(String code);
    }

    private final EditText input;
    private OnInputFinishedListener listener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        // The LengthFilter cuts typed or pasted text at six characters, so reaching six exactly is
        // the only completion case checked below.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change that leaves six characters, so editing one character of a
                // full code reports again. A listener set after the code is already complete hears
                // nothing until the text changes.
                if (s.length() == CODE_LENGTH && listener != null) {
                    listener.onInputFinished(s.toString());
                }
            }
        });
    }

    public EditText getEditText() {
        return input;
    }

    public void setInputFinishedListener(OnInputFinishedListener listener) {
        this.listener = listener;
    }

    public void setInputType(int type) {
        input.setInputType(type);
    }

    /** The cursor drawable (API 29+). */
    public void setCursorRes(int drawableRes) {
        // setTextCursorDrawable exists only from API 29; older versions keep the default cursor
        // without any error.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            input.setTextCursorDrawable(drawableRes);
        }
    }

    public void setTypeface(Typeface typeface) {
        input.setTypeface(typeface);
    }

    public void focusInput() {
        input.requestFocus();
    }

    public void clearInput() {
        // Empty text has length 0, so clearing never calls the listener.
        input.setText("");
    }
}
