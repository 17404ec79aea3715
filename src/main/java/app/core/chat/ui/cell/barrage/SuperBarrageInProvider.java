package app.core.chat.ui.cell.barrage;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 56: birthday card received. */
public class SuperBarrageInProvider extends ContentLayoutProvider {

    public SuperBarrageInProvider() {
        super(56, SIDE_IN);
    }
}
