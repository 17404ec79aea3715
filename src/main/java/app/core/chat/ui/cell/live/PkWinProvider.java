package app.core.chat.ui.cell.live;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 58: shared goods received. */
public class PkWinProvider extends ContentLayoutProvider {

    public PkWinProvider() {
        super(58, SIDE_IN);
    }
}
