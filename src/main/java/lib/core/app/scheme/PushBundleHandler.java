package lib.core.app.scheme;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import app.deeplink.Navigator;

/**
 * Opens what a tapped push carries when it came as a bundle: its "scheme" (or "url") link, else
 * its "path" route with the bundle as the route's parameters.
 */
public class PushBundleHandler {
    public static boolean handle(Activity activity, Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        String scheme = bundle.getString("scheme", bundle.getString("url"));
        if (!TextUtils.isEmpty(scheme)) {
            Navigator.open(scheme);
            return true;
        }
        String path = bundle.getString("path");
        if (!TextUtils.isEmpty(path)) {
            Navigator.navigate(path, bundle);
            return true;
        }
        return false;
    }
}
