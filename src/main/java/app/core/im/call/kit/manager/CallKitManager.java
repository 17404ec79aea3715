package app.core.im.call.kit.manager;

import app.core.im.call.kit.CallKitConfig;
import app.core.im.call.kit.CallUiProvider;

/** Holds the call kit's configuration once the IM login has set it up. */
public class CallKitManager {
    private static final CallKitManager INSTANCE = new CallKitManager();
    private CallKitConfig config;

    public static CallKitManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setup(CallKitConfig config) {
        this.config = config;
    }

    public synchronized boolean isSetup() {
        return config != null;
    }

    /** The call screens, null before {@link #setup}. */
    public synchronized CallUiProvider getUiProvider() {
        return config == null ? null : config.uiProvider;
    }
}
