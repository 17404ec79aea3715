package lib.core.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import lib.app.business.account.LocationCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Location lookups for the rose screens, reported to the registered listeners on the main thread.
 * There is no location service with address lookup here (a device service), so a lookup answers
 * with the last known place ({@link LocationCache}) or fails.
 */
public class LocationManager {
    /** Results of a lookup: the place by province, city, district, street with their ids, and its ad code. */
    public interface LocationListener {
        void onLocationChanged(String province, String provinceId, String city, String cityId, String district,
                               String districtId, String street, String streetId, String address, String adCode);

        void onLocationSuccess(String province, String provinceId, String city, String cityId, String district,
                               String districtId, String street, String streetId, String address, String adCode);

        void onLocationFailed();
    }

    private static LocationManager instance;
    private final List<LocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized LocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    public void registerListener(LocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterListener(LocationListener listener) {
        listeners.remove(listener);
    }

    /** Starts a lookup; the result goes to the listeners. */
    public void startLocation() {
        main.post(() -> {
            String province = LocationCache.getProvince();
            String city = LocationCache.getCity();
            String adCode = LocationCache.getAdCode();
            boolean known = !TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(adCode);
            for (LocationListener l : new ArrayList<>(listeners)) {
                if (known) {
                    l.onLocationChanged(province, "", city, "", "", "", "", "", province + city, adCode);
                    l.onLocationSuccess(province, "", city, "", "", "", "", "", province + city, adCode);
                } else {
                    l.onLocationFailed();
                }
            }
        });
    }

    public void requestLocation() {
        startLocation();
    }
}
