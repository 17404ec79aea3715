package app.core.chat.ui.cell.barrage;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 57: birthday card sent. */
public class SuperBarrageOutProvider extends ContentLayoutProvider {

    public SuperBarrageOutProvider() {
        super(57, SIDE_OUT);
    }
}
