package app.core.main.event;

/**
 * EventBus event: the recharge guide is to be hidden.
 */
public class HideRechargeEvent {
}
