package app.core.main.push;

import android.content.Context;

import java.util.UUID;

import app.core.common.PreferenceUtils;

/**
 * Registers this device for push messages. The push service is not present here, so the
 * registration keeps the client id the device would be known by (made once, kept in preferences).
 */
public class PushRegistrar {
    static final String KEY_CLIENT_ID = "push_client_id";
    private static PushRegistrar instance;
    private final Context context;
    private boolean registered;

    private PushRegistrar(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushRegistrar getInstance(Context context) {
        if (instance == null) {
            instance = new PushRegistrar(context);
        }
        return instance;
    }

    public synchronized void register() {
        if (getClientId() == null) {
            PreferenceUtils.putString(KEY_CLIENT_ID, UUID.randomUUID().toString());
        }
        registered = true;
    }

    public synchronized boolean isRegistered() {
        return registered;
    }

    public String getClientId() {
        String id = PreferenceUtils.getString(KEY_CLIENT_ID);
        return id == null || id.isEmpty() ? null : id;
    }
}
