package lib.core.app.main;

import android.os.Build;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Device and session facts attached to statistics, collected once when the main screen starts
 * (init): device model, OS version and the session's start time.
 */
public class DataCollector {
    private static final Map<String, Object> DATA = new LinkedHashMap<>();

    public static synchronized void init() {
        if (!DATA.isEmpty()) {
            return;
        }
        DATA.put("model", Build.MODEL);
        DATA.put("os_version", Build.VERSION.RELEASE);
        DATA.put("session_start", System.currentTimeMillis());
    }

    public static synchronized Map<String, Object> getData() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(DATA));
    }
}
