package app.core.main.event;

/**
 * EventBus event: switches the main screen to tab {@code tab}.
 */
public class SetTabEvent {
    public int tab;
}
