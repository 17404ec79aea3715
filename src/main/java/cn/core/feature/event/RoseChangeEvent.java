package cn.core.feature.event;

/**
 * EventBus event: the rose count changed by {@code change} (negative when roses were spent).
 */
public class RoseChangeEvent {
    private final int change;

    public RoseChangeEvent(int change) {
        this.change = change;
    }

    public int getChange() {
        return change;
    }
}
