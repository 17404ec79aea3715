package app.core.feature.scheme;

import android.content.Intent;
import android.net.Uri;

/**
 * Deep links that start the app: a link is the data URI of the launching intent.
 */
public class SchemeHelper {
    /** The app's own link scheme (wlmaybe://...), the one DeepLinkHandler routes. */
    public static final String APP_SCHEME = "wlmaybe";

    /**
     * Whether the intent carries a deep link. appSchemeOnly: only a wlmaybe:// link counts;
     * otherwise any data URI (e.g. a web link) does.
     */
    public static boolean hasScheme(Intent intent, boolean appSchemeOnly) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null || data.toString().isEmpty()) {
            return false;
        }
        return !appSchemeOnly || APP_SCHEME.equalsIgnoreCase(data.getScheme());
    }
}
