package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.lannenia.maybe.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Links the handler does not know as app links: a web page opens the web screen, anything else is not handled. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkHandlerTest {
    @Test
    public void webLinkOpensWebScreen() {
        String page = "https://example.org/help?from=push";
        assertTrue(DeepLinkHandler.handleUri(page, null));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(page, next.getStringExtra("url"));

        assertFalse(DeepLinkHandler.handleUri("wlmaybe://no/such/link", null));
        assertFalse(DeepLinkHandler.handleUri("  ", null));
    }
}
