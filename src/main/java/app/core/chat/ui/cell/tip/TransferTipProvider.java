package app.core.chat.ui.cell.tip;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 8: text tip line. */
public class TransferTipProvider extends ContentLayoutProvider {

    public TransferTipProvider() {
        super(8, SIDE_CENTER);
    }
}
