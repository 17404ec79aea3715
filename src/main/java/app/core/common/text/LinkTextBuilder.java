package app.core.common.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;

/** Builds text piece by piece; appendLink makes the piece appended last tappable. */
public class LinkTextBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private int lastStart;

    public LinkTextBuilder append(CharSequence piece) {
        lastStart = text.length();
        text.append(piece);
        return this;
    }

    public LinkTextBuilder appendLink(ClickableSpan span) {
        text.setSpan(span, lastStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** Same as {@link #appendLink(ClickableSpan)}. */
    public LinkTextBuilder setSpan(ClickableSpan span) {
        return appendLink(span);
    }

    public CharSequence build() {
        return text;
    }

    /** Colours the piece appended last. */
    public LinkTextBuilder setColor(int color) {
        text.setSpan(new android.text.style.ForegroundColorSpan(color), lastStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
