package lib.core.common.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A tappable span drawn in one color, underlined or not. Callers subclass it and override
 * onClick (calling super first).
 */
public class ColorClickableSpan extends ClickableSpan {
    private final int color;
    private final boolean underline;

    public ColorClickableSpan(int color, boolean underline) {
        this.color = color;
        this.underline = underline;
    }

    /** Not underlined. */
    public ColorClickableSpan(int color) {
        this(color, false);
    }

    @Override
    public void onClick(View widget) {
        // Nothing by default: the tap goes to the subclass.
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}
