/*
 * Builds "abcdefg" from five appends and checks where spans land. setSpan right after append("cd")
 * covers only "cd", offsets 2 to 4 with the end exclusive. appendLink after "e" and "fg" covers
 * only "fg", 5 to 7, so earlier pieces are not swept in.
 */
package lib.core.common.span;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A span set after an append covers exactly that piece, so each agreement link opens its own page. */
@RunWith(RobolectricTestRunner.class)
public class RichTextBuilderTest {
    @Test
    public void spanCoversTheLastPiece() {
        // The empty onClick override plays no part, since the test only reads where the span sits.
        ColorClickableSpan first = new ColorClickableSpan(0xff587dfc, true) {
            @Override
            public void onClick(View widget) {
            }
        };
        ColorClickableSpan second = new ColorClickableSpan(0xff587dfc);
        RichTextBuilder builder = new RichTextBuilder();
        builder.append("ab").append("cd").setSpan(first).append("e").append("fg").appendLink(second);
        Spanned text = (Spanned) builder.build();
        assertEquals("abcdefg", text.toString());
        assertEquals(2, text.getSpanStart(first));
        assertEquals(4, text.getSpanEnd(first));
        assertEquals(5, text.getSpanStart(second));
        assertEquals(7, text.getSpanEnd(second));
    }
}
