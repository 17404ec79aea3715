package app.core.main.event;

/**
 * EventBus event: the goods list is to be loaded again.
 */
public class RefreshGoodsEvent {
}
