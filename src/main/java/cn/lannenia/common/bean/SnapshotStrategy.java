package cn.lannenia.common.bean;

/**
 * The server's screen-snapshot settings: the interval strategy and the set-time strategy, each
 * handed as is to SnapshotManager.
 */
public class SnapshotStrategy {
    public String snapshot_interval_time_strategy;
    public String snapshot_set_time_strategy;
}
