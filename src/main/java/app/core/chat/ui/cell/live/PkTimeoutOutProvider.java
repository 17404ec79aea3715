package app.core.chat.ui.cell.live;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 10: call record sent (a call that ended). */
public class PkTimeoutOutProvider extends ContentLayoutProvider {

    public PkTimeoutOutProvider() {
        super(10, SIDE_OUT);
    }
}
