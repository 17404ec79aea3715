package core.kit.app.event;

/**
 * EventBus event: a home refresh finished; {@code tip} is shown as a toast when {@code showTip} is
 * set.
 */
public class RefreshCompleteEvent {
    private final boolean showTip;
    private final String tip;

    public RefreshCompleteEvent(boolean showTip, String tip) {
        this.showTip = showTip;
        this.tip = tip;
    }

    public boolean shouldShowTip() {
        return showTip;
    }

    public String getTip() {
        return tip;
    }
}
