/*
 * Passes each call to PreferenceUtils under the same key and adds nothing. Values written through
 * either class are read back the same way through the other.
 */
package lib.core.common;

import app.core.common.PreferenceUtils;

/** Another name callers use for {@link PreferenceUtils} (the app's preferences). */
public class PreferenceUtil {
    public static void put(String key, Object value) {
        PreferenceUtils.put(key, value);
    }

    public static String getString(String key) {
        return PreferenceUtils.getString(key);
    }

    public static int getInt(String key) {
        return PreferenceUtils.getInt(key);
    }

    public static <T> T getObject(String key, Class<T> type) {
        return PreferenceUtils.getObject(key, type);
    }

    public static void remove(String key) {
        PreferenceUtils.remove(key);
    }
}
