package app.core.main.event;

/**
 * EventBus event: the current audio/video chat has stopped.
 */
public class AvChatStopEvent {
}
