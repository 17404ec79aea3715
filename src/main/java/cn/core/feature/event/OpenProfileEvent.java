package cn.core.feature.event;

/**
 * EventBus event: asks to open the profile of user {@code uid}.
 */
public class OpenProfileEvent {
    public final long uid;

    public OpenProfileEvent(long uid) {
        this.uid = uid;
    }
}
