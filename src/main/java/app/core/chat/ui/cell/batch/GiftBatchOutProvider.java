package app.core.chat.ui.cell.batch;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 25: room gift sent: its icon and name. */
public class GiftBatchOutProvider extends ContentLayoutProvider {

    public GiftBatchOutProvider() {
        super(25, SIDE_OUT);
    }
}
