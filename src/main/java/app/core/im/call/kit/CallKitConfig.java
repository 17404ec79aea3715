package app.core.im.call.kit;

/**
 * Configuration of the call kit: an optional app key, the call screens ({@link CallUiProvider}) and
 * an optional extra (e.g. a custom token provider); {@link #build()} checks it and hands it on.
 */
public class CallKitConfig {
    public final String appKey;
    public final CallUiProvider uiProvider;
    public final Object extra;

    public CallKitConfig(String appKey, CallUiProvider uiProvider, Object extra) {
        this.appKey = appKey;
        this.uiProvider = uiProvider;
        this.extra = extra;
    }

    /** The finished configuration; a call kit needs the call screens. */
    public CallKitConfig build() {
        if (uiProvider == null) {
            throw new IllegalStateException("CallKitConfig needs a CallUiProvider");
        }
        return this;
    }
}
