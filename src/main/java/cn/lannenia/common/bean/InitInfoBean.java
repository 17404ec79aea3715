package cn.lannenia.common.bean;

/**
 * The start-up config answer of the maybe app (rose has its own InitInfoBean). The URL helper reads
 * the rest of it; the splash reads snapshot.
 */
public class InitInfoBean {
    public SnapshotStrategy snapshot;
}
