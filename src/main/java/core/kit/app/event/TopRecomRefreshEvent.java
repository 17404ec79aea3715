package core.kit.app.event;

/**
 * EventBus event: the top recommendations of the home screen are loaded again.
 */
public class TopRecomRefreshEvent {
}
