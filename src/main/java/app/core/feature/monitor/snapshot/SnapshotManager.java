/*
 * Holds, in one eagerly created instance, the two snapshot strategy strings last passed to its
 * setters. Each call overwrites the stored value, and both stay null until they are set.
 */
package app.core.feature.monitor.snapshot;

/**
 * Keeps the server's screen-snapshot strategies (from INIT_INFO's snapshot settings).
 */
public class SnapshotManager {
    private static final SnapshotManager INSTANCE = new SnapshotManager();

    private String intervalTimeStrategy;
    private String setTimeStrategy;

    public static SnapshotManager getInstance() {
        return INSTANCE;
    }

    public void setIntervalTimeStrategy(String strategy) {
        intervalTimeStrategy = strategy;
    }

    public void setSetTimeStrategy(String strategy) {
        setTimeStrategy = strategy;
    }
}
