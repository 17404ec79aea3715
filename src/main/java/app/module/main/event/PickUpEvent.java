package app.module.main.event;

/**
 * EventBus event: a pick-up of user {@code uid} was sent; {@code hasPickUpTask} tells whether a
 * pick-up task remains.
 */
public class PickUpEvent {
    public final long uid;
    public final boolean pickedUp;
    public final boolean hasPickUpTask;

    public PickUpEvent(long uid, boolean pickedUp, boolean hasPickUpTask) {
        this.uid = uid;
        this.pickedUp = pickedUp;
        this.hasPickUpTask = hasPickUpTask;
    }
}
