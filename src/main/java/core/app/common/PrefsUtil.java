package core.app.common;

import app.core.common.PreferenceUtils;

/** Another name callers use for {@link PreferenceUtils} (the app's preferences). */
public class PrefsUtil {
    public static String getString(String key) {
        return PreferenceUtils.getString(key);
    }

    public static void putString(String key, String value) {
        PreferenceUtils.putString(key, value);
    }
}
