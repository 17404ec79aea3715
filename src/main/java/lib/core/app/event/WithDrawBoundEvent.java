package lib.core.app.event;

/**
 * EventBus event: a withdraw account (Alipay or WeChat) was bound.
 */
public class WithDrawBoundEvent {
}
