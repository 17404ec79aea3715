package app.module.main.event;

/**
 * EventBus event: the like state for user {@code uid} changed.
 */
public class LikeChangedEvent {
    public final long uid;
    public final boolean like;

    public LikeChangedEvent(long uid, boolean like) {
        this.uid = uid;
        this.like = like;
    }
}
