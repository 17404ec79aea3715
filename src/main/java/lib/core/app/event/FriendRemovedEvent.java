package lib.core.app.event;

/**
 * EventBus event: the friend {@code uid} was removed; {@code conversationId} is the IM id of the
 * chat (may be null).
 */
public class FriendRemovedEvent {
    public final long uid;
    public final String conversationId;

    public FriendRemovedEvent(long uid, String conversationId) {
        this.uid = uid;
        this.conversationId = conversationId;
    }
}
