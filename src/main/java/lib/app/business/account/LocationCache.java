/*
 * Keeps the last located province, city and ad code as three separate preference strings; save
 * writes all three in one call, and each getter reads its own key back on its own.
 */
package lib.app.business.account;

import app.core.common.PreferenceUtils;

/** The last located province, city and ad code, kept in preferences. */
public class LocationCache {
    /**
     * Arguments are passed to PreferenceUtils as given, including null.
     */
    public static void save(String province, String city, String adCode) {
        PreferenceUtils.putString("location_province", province);
        PreferenceUtils.putString("location_city", city);
        PreferenceUtils.putString("location_ad_code", adCode);
    }

    public static String getProvince() {
        return PreferenceUtils.getString("location_province");
    }

    public static String getCity() {
        return PreferenceUtils.getString("location_city");
    }

    public static String getAdCode() {
        return PreferenceUtils.getString("location_ad_code");
    }
}
