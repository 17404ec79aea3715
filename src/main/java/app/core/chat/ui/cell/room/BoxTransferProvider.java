package app.core.chat.ui.cell.room;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 20: diamond refund notice. */
public class BoxTransferProvider extends ContentLayoutProvider {

    public BoxTransferProvider() {
        super(20, SIDE_CENTER);
    }
}
