package app.core.main.event;

/**
 * EventBus event: the float dialogs are fetched again; {@code reset} lifts an earlier block first.
 */
public class FloatDialogEvent {
    public boolean reset;
}
