package app.core.main.event;

/**
 * EventBus event: the intimacy state with the open chat changed; {@code type} is the tab/status to
 * show (0 by default).
 */
public class IntimacyEvent {
    public int type;

    public IntimacyEvent() {
    }

    public IntimacyEvent(int type) {
        this.type = type;
    }
}
