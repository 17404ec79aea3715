package app.core.feature.scheme;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A launching intent carries a deep link only with a data URI; the flag keeps to wlmaybe:// links. */
@RunWith(RobolectricTestRunner.class)
public class SchemeHelperTest {
    @Test
    public void linkInData() {
        Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("wlmaybe://me/wallet"));
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/a"));
        assertTrue(SchemeHelper.hasScheme(app, true));
        assertFalse(SchemeHelper.hasScheme(web, true));
        assertTrue(SchemeHelper.hasScheme(web, false));
        assertFalse(SchemeHelper.hasScheme(new Intent(Intent.ACTION_MAIN), false));
    }
}
