package app.core.common.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.Locale;

import app.core.common.AppContext;

/**
 * The device's last known position and the distance text to another user's position.
 */
public final class LocationUtil {

    private LocationUtil() {
    }

    /** Latitude of the last known position; 0 when there is none or no location permission. */
    public static double getLatitude() {
        Location location = lastKnown();
        return location != null ? location.getLatitude() : 0;
    }

    /** Longitude of the last known position; 0 when there is none or no location permission. */
    public static double getLongitude() {
        Location location = lastKnown();
        return location != null ? location.getLongitude() : 0;
    }

    /**
     * The distance from (lat, lon) to (myLat, myLon) as "850m" or "3.2km"; empty when either
     * position is unknown (missing text, or the device's 0/0).
     */
    public static String formatDistance(String lat, String lon, double myLat, double myLon, Context context) {
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon) || (myLat == 0 && myLon == 0)) {
            return "";
        }
        try {
            float[] result = new float[1];
            Location.distanceBetween(Double.parseDouble(lat), Double.parseDouble(lon), myLat, myLon, result);
            float meters = result[0];
            if (meters < 1000) {
                return String.format(Locale.US, "%dm", Math.round(meters));
            }
            return String.format(Locale.US, "%.1fkm", meters / 1000f);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static Location lastKnown() {
        Context context = AppContext.getContext();
        if (context == null || ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
