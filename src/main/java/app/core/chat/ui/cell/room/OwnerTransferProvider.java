package app.core.chat.ui.cell.room;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 49: low diamond balance notice. */
public class OwnerTransferProvider extends ContentLayoutProvider {

    public OwnerTransferProvider() {
        super(49, SIDE_CENTER);
    }
}
