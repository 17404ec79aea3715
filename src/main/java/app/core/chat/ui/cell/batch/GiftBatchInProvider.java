package app.core.chat.ui.cell.batch;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 24: room gift received: its icon and name. */
public class GiftBatchInProvider extends ContentLayoutProvider {

    public GiftBatchInProvider() {
        super(24, SIDE_IN);
    }
}
