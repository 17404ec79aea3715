package app.core.main.event;

/**
 * EventBus event: the status guide of the message tab is to be shown again.
 */
public class GuideRefreshEvent {
}
