package app.core.chat.ui.cell.barrage;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 30: room text line. */
public class BarrageProvider extends ContentLayoutProvider {

    public BarrageProvider() {
        super(30, SIDE_CENTER);
    }
}
