package app.core.main.event;

/**
 * EventBus event: a reward was earned (e.g. at the end of a call); {@code info} is the server's
 * reward info, {@code type} where it came from (TYPE_AV_CHAT).
 */
public class RewardEvent {
    public final Object info;
    public final String type;

    public RewardEvent(Object info, String type) {
        this.info = info;
        this.type = type;
    }
}
