package app.core.chat.ui.cell.room;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 29: room notice line. */
public class ManualTransferProvider extends ContentLayoutProvider {

    public ManualTransferProvider() {
        super(29, SIDE_CENTER);
    }
}
