package cn.lannenia.common.bean;

import app.core.common.UrlHelper;

/**
 * The start-up config answer of the maybe app (rose has its own InitInfoBean): the URL helper's
 * config fields, and the snapshot strategy the splash reads.
 */
public class InitInfoBean extends UrlHelper.Config {
    public SnapshotStrategy snapshot;
}
