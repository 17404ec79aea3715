package app.core.main.push;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONObject;

import app.deeplink.Navigator;

/**
 * Opens what a tapped push notification points to when the intent carries no link of its own: the
 * "scheme" or "url" extra, or the "scheme" field of the JSON "payload" extra.
 */
public final class PushClickHandler {
    private PushClickHandler() {
    }

    /** True when a link was found and opened. */
    public static boolean handle(Activity activity, Intent intent) {
        if (intent == null) {
            return false;
        }
        String link = intent.getStringExtra("scheme");
        if (TextUtils.isEmpty(link)) {
            link = intent.getStringExtra("url");
        }
        if (TextUtils.isEmpty(link)) {
            String payload = intent.getStringExtra("payload");
            if (!TextUtils.isEmpty(payload)) {
                try {
                    link = new JSONObject(payload).optString("scheme", null);
                } catch (Exception e) {
                    link = null;
                }
            }
        }
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        Navigator.open(link);
        return true;
    }
}
