package app.core.main.event;

/**
 * EventBus event: the match state changed.
 */
public class MatchStateEvent {
}
