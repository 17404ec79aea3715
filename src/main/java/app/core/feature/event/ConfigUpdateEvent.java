package app.core.feature.event;

/**
 * EventBus event: the remote config was loaded; {@code config} is the parsed config.
 */
public class ConfigUpdateEvent {
    public final Object config;

    public ConfigUpdateEvent(Object config) {
        this.config = config;
    }
}
