package app.core.main.event;

/**
 * EventBus event: asks for the daily check-in dialog; {@code force} fetches the check-in state even
 * when it was shown today.
 */
public class ShowSignDialogEvent {
    public final boolean force;

    public ShowSignDialogEvent(boolean force) {
        this.force = force;
    }
}
