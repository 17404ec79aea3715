package ext.router.core.params;

import android.os.Bundle;

/** Bundles of route parameters. */
public class RouteParams {
    public static final String KEY_URL = "url";

    /** The page "url" for the web screen ("/web/activity"). */
    public static Bundle ofUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        return bundle;
    }
}
