package app.core.feature.event;

/**
 * Sticky EventBus event: the result code of the one-key login (1022 = its auth page can be opened).
 */
public class OneKeyEvent {
    private final int code;

    public OneKeyEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
