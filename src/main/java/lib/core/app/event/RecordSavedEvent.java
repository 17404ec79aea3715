package lib.core.app.event;

/**
 * EventBus event: a recorded audio clip was saved.
 */
public class RecordSavedEvent {
}
