package app.core.main.event;

/**
 * EventBus event: the audio/video match dialogs are to be closed.
 */
public class DismissAvMatchEvent {
}
