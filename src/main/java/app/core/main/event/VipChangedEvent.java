package app.core.main.event;

/**
 * EventBus event: the VIP state of the account changed.
 */
public class VipChangedEvent {
}
