package app.core.chat.ui.cell.live;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 59: shared goods sent. */
public class PkLoseProvider extends ContentLayoutProvider {

    public PkLoseProvider() {
        super(59, SIDE_OUT);
    }
}
