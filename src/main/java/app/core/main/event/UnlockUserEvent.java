package app.core.main.event;

/**
 * EventBus event: the user {@code uid} was unlocked (or locked again).
 */
public class UnlockUserEvent {
    public long uid;
    public boolean unlocked;
}
