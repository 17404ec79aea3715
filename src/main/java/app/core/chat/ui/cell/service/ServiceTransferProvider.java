package app.core.chat.ui.cell.service;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 23: automatic greeting notice. */
public class ServiceTransferProvider extends ContentLayoutProvider {

    public ServiceTransferProvider() {
        super(23, SIDE_CENTER);
    }
}
