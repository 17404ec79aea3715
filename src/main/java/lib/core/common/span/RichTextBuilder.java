package lib.core.common.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds styled text piece by piece: append a piece, then color it or attach a span (e.g. a
 * {@link ColorClickableSpan}) to that last piece.
 */
public class RichTextBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private int lastStart;

    public RichTextBuilder append(CharSequence piece) {
        lastStart = text.length();
        if (piece != null) {
            text.append(piece);
        }
        return this;
    }

    /** Attaches span to the last appended piece. */
    public RichTextBuilder setSpan(Object span) {
        text.setSpan(span, lastStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public RichTextBuilder appendLink(Object span) {
        return setSpan(span);
    }

    /** Draws the last appended piece in color. */
    public RichTextBuilder setColor(int color) {
        return setSpan(new ForegroundColorSpan(color));
    }

    public CharSequence build() {
        return text;
    }
}
