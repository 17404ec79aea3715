package lib.core.app.event;

/**
 * EventBus event: asks the live room to show the card of user {@code uid}.
 */
public class ShowUserInfoEvent {
    private final long uid;

    public ShowUserInfoEvent(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }
}
