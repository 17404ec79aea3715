package app.core.main.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters. {@link RequestParamsBuilder#build(Context)} adds the common parameters
 * every call carries: the session token (which identifies the account to the server), platform,
 * app version and device id.
 */
public class ApiRequest {
    private static final String PREFS = "api_session";
    private static final String KEY_TOKEN = "token";

    /** Keeps the token of the account that logged in (null or empty: logged out). */
    public static void saveToken(Context context, String token) {
        prefs(context).edit().putString(KEY_TOKEN, token).apply();
    }

    public static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static class RequestParamsBuilder {
        private final Map<String, Object> params = new LinkedHashMap<>();
        private Context context;

        public RequestParamsBuilder put(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public RequestParamsBuilder add(String key, Object value) {
            return put(key, value);
        }

        public RequestParamsBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        /** The common parameters, then the ones put here. */
        public Map<String, Object> build(Context context) {
            Map<String, Object> map = new LinkedHashMap<>();
            if (context != null) {
                String token = getToken(context);
                if (token != null && !token.isEmpty()) {
                    map.put("token", token);
                }
                map.put("platform", "android");
                try {
                    map.put("version", context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).versionName);
                } catch (PackageManager.NameNotFoundException ignored) {
                    // no version to send
                }
                map.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            }
            map.putAll(params);
            return map;
        }

        public Map<String, Object> build() {
            return build(context);
        }
    }
}
