package lib.core.app.event;

/**
 * Sticky EventBus event: whether the phone login screen shows its WeChat login entry.
 */
public class WechatLoginVisibleEvent {
    public boolean visible;
}
