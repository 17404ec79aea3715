package lib.app.main.device;

import lib.core.common.PreferenceUtil;

/** The device's advertising ids (OAID, AAID) the device-id SDK reports, kept in preferences. */
public class DeviceIdStore {
    private static final String KEY_OAID = "device_oaid";
    private static final String KEY_AAID = "device_aaid";

    public static void saveOaid(String oaid) {
        PreferenceUtil.put(KEY_OAID, oaid == null ? "" : oaid);
    }

    public static void saveAaid(String aaid) {
        PreferenceUtil.put(KEY_AAID, aaid == null ? "" : aaid);
    }
}
