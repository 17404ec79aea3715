package lib.app.common.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** A tappable text span in one colour, not underlined. Subclasses act in onClick. */
public class LinkSpan extends ClickableSpan {
    private final int color;

    public LinkSpan(int color) {
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
