package app.core.chat.ui.cell.live;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 9: call record received (a call that ended). */
public class PkTimeoutInProvider extends ContentLayoutProvider {

    public PkTimeoutInProvider() {
        super(9, SIDE_IN);
    }
}
