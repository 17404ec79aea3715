package app.core.main.event;

/**
 * Sticky EventBus event: the unread count of the intimate tab; {@code count} applies only when
 * {@code update} is set.
 */
public class IntimateBadgeEvent {
    public final int count;
    public final boolean update;

    public IntimateBadgeEvent(int count, boolean update) {
        this.count = count;
        this.update = update;
    }
}
